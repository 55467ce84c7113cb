/*
 * Builds paging data sources of Technical items. Each create() makes a new source from the shared
 * disposable container, the current query and the user id, posts it to mutableLiveData for
 * observers and returns it.
 */
package cylanor.my.distributor.tracker.repo

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.Technical

class GitHubTechnicalDSF(val disposable: CompositeDisposable, val userId: String?, val searchText: String?) : DataSource.Factory<Int, Technical>(){
    /**
     * Holds the newest source; reading it before the first create() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemKeyedTechnical: ItemKeyedTechnicalDS

    /**
     * Read only inside create(), so a changed query takes effect at the next created source.
     */
    var query: String? = searchText
    var mutableLiveData: MutableLiveData<ItemKeyedTechnicalDS> = MutableLiveData()

    override fun create(): DataSource<Int, Technical> {
        itemKeyedTechnical = ItemKeyedTechnicalDS(disposable, query, userId)
        mutableLiveData.postValue(itemKeyedTechnical)
        return itemKeyedTechnical
    }
}
