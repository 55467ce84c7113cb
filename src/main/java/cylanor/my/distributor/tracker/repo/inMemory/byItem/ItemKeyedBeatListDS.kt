/*
 * Loads outlet beats page by page for the stored user id and the optional search query, using the
 * server page number as the Paging key. loadInitial requests page 1 and passes 2 as the next key,
 * while loadAfter requests its own key and passes that key plus one. Requests run on the io
 * scheduler and replies are handled on the main thread. Each subscription is added to the shared
 * CompositeDisposable. Every request is bracketed by the parent's pre hook and then either its
 * complete hook or its error handling.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import android.util.Log
import androidx.paging.PageKeyedDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.GroupProduct
import cylanor.my.distributor.tracker.models.GroupProductList
import cylanor.my.distributor.tracker.repo.DataSourcePageParent
import cylanor.my.distributor.tracker.utils.PreferenceUtils

class ItemKeyedBeatListDS constructor(val disposable : CompositeDisposable, val query:String?): DataSourcePageParent<Int, GroupProductList>(disposable) {


    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, GroupProductList>) {
        val results = ArrayList<GroupProductList>()
        Log.i(TAG,"Loading Range 1 Count " + params.requestedLoadSize)
        loadInitialPre()

        // Only a reply with success "1" and a non-null, non-empty list counts as a result. Any
        // other reply is passed, with its message, to a LoadInitialErrorHandler, the same type
        // that handles stream errors.
        disposable.add(APIService.employeeApi.getOutletBeats(PreferenceUtils.getInstance().userId, query,1,params.requestedLoadSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer<GroupProduct> { product ->
                if ("1" == product.success && product.groupProductList != null && !product.groupProductList.isEmpty()) {
                    loadInitialCompleted()

                    results.addAll(product.groupProductList)
                    // The previous key is null because pages only move forward, and the next key
                    // is 2 because page 1 has just been delivered.
                    callback.onResult(results, null, 2)
                } else {

                    Log.e("API CALL", product.message)
                    LoadInitialErrorHandler(this, params, callback).accept(Throwable(product.message))
                }
            }, LoadInitialErrorHandler(this,params,callback)))


    }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, GroupProductList>) {
        val results = ArrayList<GroupProductList>()

        // Example: key 3 fetches page 3 and, on success, gives Paging the next key 4.
        val page = params.key
        val nextPage = page + 1
        Log.i(TAG,"Loading Range 1 Count " + params.requestedLoadSize)
        loadAfterPre()
        disposable.add(APIService.employeeApi.getOutletBeats(PreferenceUtils.getInstance().userId, query,page,params.requestedLoadSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer<GroupProduct> { product ->
                if ("1" == product.success && product.groupProductList != null && !product.groupProductList.isEmpty()) {
                    loadAfterComplete()
                    results.addAll(product.groupProductList)
                    callback.onResult(results, nextPage)
                } else {

                    Log.e("API CALL", product.message)
                    // Unlike loadInitial, a bad reply here does not reach the stream error
                    // handler. The callback is never called, so Paging gets no next key from this
                    // reply.
                    loadAfterError(product.message)
                }
            }, LoadAfterErrorHandler(this,params,callback)))

    }

    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, GroupProductList>) {
        // Pages only load forward; nothing is fetched here.
        Log.d(TAG, "loadBefore: ")
    }
    companion object {
        const val TAG = "BeatList"
    }




}
