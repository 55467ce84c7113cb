/*
 * Subclasses supply only request. loadInitial and loadAfter post LOADING, build an error handler
 * that records the load for retry, and call load. load runs the request on the io scheduler and
 * delivers the result on the main thread. A usable page goes to onPage, which posts LOADED and
 * gives the rows and the next key to the paging callback.
 */
package cylanor.my.distributor.tracker.repo

import androidx.paging.PageKeyedDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import cylanor.my.distributor.tracker.models.ApiResponse
import cylanor.my.distributor.tracker.repo.inMemory.byItem.LoadAfterErrorHandler
import cylanor.my.distributor.tracker.repo.inMemory.byItem.LoadInitialErrorHandler

/**
 * Pages from 1 through one API call, as ItemKeyedBeatListDS does: a successful non-empty page
 * goes to the callback with the next page as key; anything else reports FAILED with the
 * server's message.
 */
abstract class ItemKeyedApiDS<Value>(private val disposable: CompositeDisposable) : DataSourcePageParent<Int, Value>(disposable) {
    /**
     * Must return one page of size rows for the given page number, counting from 1.
     */
    abstract fun request(page: Int, size: Int): Observable<ApiResponse<Value>>

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, Value>) {
        loadInitialPre()
        // The handler is built before the request starts, so a retry replays this whole
        // loadInitial, including its LOADING post.
        load(1, params.requestedLoadSize, LoadInitialErrorHandler(this, params, callback)) {
            loadInitialCompleted()
            // No previous key, and page 2 comes next. loadAfter then moves from 2 to 3, from 3 to
            // 4, and so on.
            callback.onResult(it, null, 2)
        }
    }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Value>) {
        loadAfterPre()
        load(params.key, params.requestedLoadSize, LoadAfterErrorHandler(this, params, callback)) {
            loadAfterComplete()
            callback.onResult(it, params.key + 1)
        }
    }

    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Value>) {
        // Pages only load forward.
    }

    private fun load(page: Int, size: Int, onError: Consumer<Throwable>, onPage: (List<Value>) -> Unit) {
        disposable.add(request(page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if ("1" == response.success && !response.data.isNullOrEmpty()) {
                    onPage(response.data)
                } else {
                    // The message may be null, which gives FAILED with no message.
                    onError.accept(Throwable(response.message))
                }
            }, onError))
    }
}
