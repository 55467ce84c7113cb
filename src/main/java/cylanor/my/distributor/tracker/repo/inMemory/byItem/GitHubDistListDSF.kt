/*
 * Supplies paging sources of GetDistributorModel built from user id, user type, latitude,
 * longitude, radius, fragment type and query. Each create() makes a new source, stores it in
 * itemKeyedDS, posts it to mutableLiveData and returns it.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.GetDistributorModel

class GitHubDistListDSF(val disposable: CompositeDisposable, val uID: String?, val uType: String?, val lat: String?, val lon: String?, val radius: String?, val fragmentType: String?, val searchText: String?): DataSource.Factory<Int, GetDistributorModel>() {
    /**
     * Stays null until the first create() call.
     */
    var itemKeyedDS: ItemKeyedDistListDS? = null
    /**
     * Read only inside create(), so a changed query reaches the next created source only.
     */
    var query: String? = searchText
    var mutableLiveData: MutableLiveData<ItemKeyedDistListDS> = MutableLiveData()

    override fun create(): DataSource<Int, GetDistributorModel> {
        itemKeyedDS = ItemKeyedDistListDS(disposable, uID, uType, lat, lon, radius, fragmentType, query)
        mutableLiveData.postValue(itemKeyedDS)
        // Assigned just above.
        return itemKeyedDS!!
    }
}
