/*
 * Paging factory that, on each create() call, builds a route-outlet data source from the fixed
 * plan, status, location, radius, user and created values, keeps it in itemKeyedDS and posts it to
 * mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.GetDistributorModel

class GitHubRouteOutletsDSF(val disposable : CompositeDisposable,val planId : String?,val status : String?,
                            val lat : String?, val lon : String?, val radius : String?,
                            val uID : String?, val created : String?)
    : DataSource.Factory<Int, GetDistributorModel>() {

    var mutableLiveData = MutableLiveData<ItemKeyedRouteOutletsDS>()
    var itemKeyedDS : ItemKeyedRouteOutletsDS? = null
    var query: String? = null
    override fun create(): DataSource<Int, GetDistributorModel> {
        itemKeyedDS = ItemKeyedRouteOutletsDS(disposable,planId ,status ,lat ,lon ,radius ,uID ,created )
        // postValue hands the source to observers later on the main thread, so they may receive it
        // after create() has already returned it to Paging.
        mutableLiveData.postValue(itemKeyedDS)
        return itemKeyedDS!!
    }
}
