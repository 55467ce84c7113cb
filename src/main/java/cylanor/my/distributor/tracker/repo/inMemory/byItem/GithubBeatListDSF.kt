/*
 * Paging factory for beat lists filtered by text: each create() builds an ItemKeyedBeatListDS from
 * the current query and posts it to mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.GroupProductList

class GithubBeatListDSF constructor(val disposable : CompositeDisposable,val searchText: String)
    :DataSource.Factory<Int, GroupProductList>() {

    var mutableLiveData : MutableLiveData<ItemKeyedBeatListDS> = MutableLiveData()
    /**
     * Starts as searchText but is read at each create(), so a change only reaches sources built
     * after it.
     */
    var query : String? = searchText
    lateinit var itemKeyedBeatListDS : ItemKeyedBeatListDS
    override fun create(): DataSource<Int, GroupProductList> {
        itemKeyedBeatListDS = ItemKeyedBeatListDS(disposable,query)
        mutableLiveData.postValue(itemKeyedBeatListDS)
        return itemKeyedBeatListDS
    }
}
