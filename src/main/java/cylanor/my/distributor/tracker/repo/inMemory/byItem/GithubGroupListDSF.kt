/*
 * Paging factory for group lists without filters: each create() builds a new ItemKeyedGroupListDS
 * that shares the given CompositeDisposable and posts it to mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.GroupProductList

class GithubGroupListDSF(val disposable : CompositeDisposable)
    :DataSource.Factory<Int, GroupProductList>() {

    var mutableLiveData : MutableLiveData<ItemKeyedGroupListDS> = MutableLiveData()
    /**
     * Being lateinit, reading it before Paging first calls create() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemKeyedGroupListDS : ItemKeyedGroupListDS
    override fun create(): DataSource<Int, GroupProductList> {
        itemKeyedGroupListDS = ItemKeyedGroupListDS(disposable)
        mutableLiveData.postValue(itemKeyedGroupListDS)
        return itemKeyedGroupListDS
    }
}
