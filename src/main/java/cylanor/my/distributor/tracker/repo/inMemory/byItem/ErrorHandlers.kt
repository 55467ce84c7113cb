/*
 * Error consumers for ItemKeyedApiDS loads. Creating one sets the source's lastLoad, so it must be
 * built at the start of the load it guards.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.paging.PageKeyedDataSource
import io.reactivex.functions.Consumer
import cylanor.my.distributor.tracker.repo.DataSourcePageParent

/**
 * Built as a load starts, it records that load with its source; a failure reports FAILED with
 * the error's message, and retry runs the load again.
 */
open class LoadErrorHandler(private val ds: DataSourcePageParent<*, *>, load: () -> Unit) : Consumer<Throwable> {
    init {
        ds.lastLoad = load
    }

    /**
     * Initial and later loads both report failure through loadAfterError.
     */
    override fun accept(t: Throwable) = ds.loadAfterError(t.message)
}

class LoadInitialErrorHandler<Value>(
    ds: DataSourcePageParent<Int, Value>,
    params: PageKeyedDataSource.LoadInitialParams<Int>,
    callback: PageKeyedDataSource.LoadInitialCallback<Int, Value>
) : LoadErrorHandler(ds, { ds.loadInitial(params, callback) })

class LoadAfterErrorHandler<Value>(
    ds: DataSourcePageParent<Int, Value>,
    params: PageKeyedDataSource.LoadParams<Int>,
    callback: PageKeyedDataSource.LoadCallback<Int, Value>
) : LoadErrorHandler(ds, { ds.loadAfter(params, callback) })
