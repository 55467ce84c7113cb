/*
 * Supplies paging sources of Leaves filtered by user id, start and end bounds and a type. Each
 * create() makes a new source from the shared disposable container and these fixed parameters,
 * stores it and posts it to mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.Leaves

class GitHubConsolidateLeavesDSF(private val disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?,val type: String?) : DataSource.Factory<Int, Leaves>(){
    private lateinit var itemKeyedUserDataSource: ItemKeyedConsolidateLeavesDS
    var mutableLiveData: MutableLiveData<ItemKeyedConsolidateLeavesDS> = MutableLiveData()
        /**
         * Only code in this module can replace the LiveData object.
         */
        internal set

    override fun create(): DataSource<Int, Leaves> {
        itemKeyedUserDataSource = ItemKeyedConsolidateLeavesDS(disposable, userId, start, end, type)
        // Observers get each newly created source, but posting is asynchronous, so they may see it
        // after create() has returned.
        mutableLiveData.postValue(itemKeyedUserDataSource)
        return itemKeyedUserDataSource
    }
}
