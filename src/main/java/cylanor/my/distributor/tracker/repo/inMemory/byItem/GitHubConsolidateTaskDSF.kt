/*
 * Supplies paging sources of TaskDetail for a user id and a start and end bound. Each create()
 * makes a new source from the shared disposable container and the same parameters, keeps it and
 * publishes it through mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.completeLists.TaskDetail

class GitHubConsolidateTaskDSF(private val disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?) : DataSource.Factory<Int, TaskDetail>(){
    private lateinit var itemKeyedUserDataSource: ItemKeyedConsolidateTaskDS
    var mutableLiveData: MutableLiveData<ItemKeyedConsolidateTaskDS> = MutableLiveData()
        /**
         * Only code in this module can replace the LiveData object.
         */
        internal set

    override fun create(): DataSource<Int, TaskDetail> {
        itemKeyedUserDataSource = ItemKeyedConsolidateTaskDS(disposable, userId, start, end)
        // postValue hands the source over on the main thread; rapid repeated posts collapse to the
        // latest.
        mutableLiveData.postValue(itemKeyedUserDataSource)
        return itemKeyedUserDataSource
    }
}
