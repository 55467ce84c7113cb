package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.paging.PageKeyedDataSource
import io.reactivex.functions.Consumer
import cylanor.my.distributor.tracker.repo.DataSourcePageParent

/** Reports a failed first page as FAILED with the error's message; retry loads it again. */
class LoadInitialErrorHandler<Value>(
    private val ds: DataSourcePageParent<Int, Value>,
    params: PageKeyedDataSource.LoadInitialParams<Int>,
    callback: PageKeyedDataSource.LoadInitialCallback<Int, Value>
) : Consumer<Throwable> {
    init {
        ds.lastLoad = { ds.loadInitial(params, callback) }
    }

    override fun accept(t: Throwable) = ds.loadAfterError(t.message)
}

/** Reports a failed following page as FAILED with the error's message; retry loads it again. */
class LoadAfterErrorHandler<Value>(
    private val ds: DataSourcePageParent<Int, Value>,
    params: PageKeyedDataSource.LoadParams<Int>,
    callback: PageKeyedDataSource.LoadCallback<Int, Value>
) : Consumer<Throwable> {
    init {
        ds.lastLoad = { ds.loadAfter(params, callback) }
    }

    override fun accept(t: Throwable) = ds.loadAfterError(t.message)
}
