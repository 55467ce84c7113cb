/*
 * Supplies paging sources of Allowance_list for a user id and a start and end bound. Every
 * create() builds a fresh source with the same disposable container and parameters, keeps it and
 * posts it to mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.Allowance.Allowance_list

class GitHubConsolidateAllowanceDSF(private val disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?) : DataSource.Factory<Int, Allowance_list>(){
    private lateinit var itemKeyedUserDataSource: ItemKeyedConsolidateAllowanceDS
    var mutableLiveData: MutableLiveData<ItemKeyedConsolidateAllowanceDS> = MutableLiveData()
        /**
         * Only code in this module can swap the LiveData object itself.
         */
        internal set

    override fun create(): DataSource<Int, Allowance_list> {
        itemKeyedUserDataSource = ItemKeyedConsolidateAllowanceDS(disposable, userId, start, end)
        // postValue delivers later on the main thread, and of several posts made before then only
        // the last reaches observers.
        mutableLiveData.postValue(itemKeyedUserDataSource)
        return itemKeyedUserDataSource
    }
}
