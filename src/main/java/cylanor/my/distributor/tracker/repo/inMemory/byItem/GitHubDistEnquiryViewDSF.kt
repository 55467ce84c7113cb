/*
 * Supplies paging sources of Model rows for a user id, start and end bounds and a table name. Each
 * create() constructs a new source from the shared disposable container and these fixed values,
 * stores it and posts it to mutableLiveData.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.models.Model

class GitHubDistEnquiryViewDSF(private val disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?, val table: String?) : DataSource.Factory<Int, Model>(){
    private lateinit var itemKeyedUserDataSource: ItemKeyedDistEnquiryViewDS
    var mutableLiveData: MutableLiveData<ItemKeyedDistEnquiryViewDS> = MutableLiveData()
        /**
         * Only code in this module can replace the LiveData object.
         */
        internal set

    override fun create(): DataSource<Int, Model> {
        itemKeyedUserDataSource = ItemKeyedDistEnquiryViewDS(disposable, userId, start, end, table)
        // Observers receive the new source asynchronously on the main thread.
        mutableLiveData.postValue(itemKeyedUserDataSource)
        return itemKeyedUserDataSource
    }
}
