/*
 * Paging factory for the given user's tasks: each create() builds a new ItemKeyedTodayTaskDS,
 * keeps it and posts it to mutableLiveData, whose setter is internal.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.completeLists.TaskDetail

class GitHubTodayTaskDSF(private val disposable : CompositeDisposable, val userId: String?)
    : DataSource.Factory<Int, TaskDetail>() {

    private lateinit var itemKeyedUserDataSource: ItemKeyedTodayTaskDS

    var mutableLiveData = MutableLiveData<ItemKeyedTodayTaskDS>()
        internal set
    override fun create(): DataSource<Int, TaskDetail> {
        // Replaced on every create(), so the field always holds the newest source; reading it
        // before the first create() throws.
        itemKeyedUserDataSource =
            ItemKeyedTodayTaskDS(disposable,userId)
        mutableLiveData.postValue(itemKeyedUserDataSource)
        return itemKeyedUserDataSource
    }
}
