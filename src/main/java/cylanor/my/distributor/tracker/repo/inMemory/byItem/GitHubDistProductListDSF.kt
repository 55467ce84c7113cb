/*
 * Supplies paging sources of ProductListModel items for a user id and search query. Each create()
 * builds a new source from the shared disposable container, stores it, posts it to mutableLiveData
 * and returns it.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.ProductListResponse

class GitHubDistProductListDSF(val disposable: CompositeDisposable, val userId: String?, val searchText: String?) : DataSource.Factory<Int, ProductListResponse.ProductListModel>() {
    /**
     * Stays null until create() first runs.
     */
    var itemKeyedDS: ItemKeyedDistProductListDS? = null
    /**
     * Read only in create(), so an updated query applies to the next source.
     */
    var query: String? = searchText
    var mutableLiveData: MutableLiveData<ItemKeyedDistProductListDS> = MutableLiveData()

    override fun create(): DataSource<Int, ProductListResponse.ProductListModel> {
        itemKeyedDS = ItemKeyedDistProductListDS(disposable, userId, query)
        mutableLiveData.postValue(itemKeyedDS)
        // Assigned just above.
        return itemKeyedDS!!
    }
}
