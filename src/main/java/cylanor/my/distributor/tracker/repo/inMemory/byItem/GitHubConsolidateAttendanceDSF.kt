/*
 * Builds the paged attendance source for one admin and date range. Each create() makes a fresh
 * ItemKeyedConsolidateAttendanceDS from the same four values, stores it and posts it to
 * mutableLiveData, so observers can reach whichever source Paging is using. Reading
 * itemKeyedUserDataSource before the first create() throws, because it is lateinit.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.Attendence

class GitHubConsolidateAttendanceDSF(val disposable: CompositeDisposable, val start: String?, val end: String?,val adminId: String?) : DataSource.Factory<Int, Attendence>(){
    /**
     * Replaced on every create(); holds the source most recently handed to Paging.
     */
    lateinit var itemKeyedUserDataSource: ItemKeyedConsolidateAttendanceDS
    var mutableLiveData: MutableLiveData<ItemKeyedConsolidateAttendanceDS> = MutableLiveData()

    /**
     * Paging calls this for the first load and again after each invalidation. The factory's values
     * never change, so every new source asks for the same range.
     */
    override fun create(): DataSource<Int, Attendence> {
        itemKeyedUserDataSource = ItemKeyedConsolidateAttendanceDS(disposable, start, end, adminId)
        // postValue delivers later on the main thread, so observers may briefly see the previous
        // source.
        mutableLiveData.postValue(itemKeyedUserDataSource)
        return itemKeyedUserDataSource
    }
}
