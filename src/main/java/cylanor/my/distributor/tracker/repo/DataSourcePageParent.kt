/*
 * Base of the paged sources. Subclasses call the pre and completed hooks around each load, and
 * error handlers record the load and call loadAfterError. State goes out with postValue, so the
 * hooks may run off the main thread.
 */
package cylanor.my.distributor.tracker.repo

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import io.reactivex.disposables.CompositeDisposable

/**
 * A page-keyed source that tells its network state. The error handlers record each load as it
 * starts, so that a failed load can be retried as it was.
 */
abstract class DataSourcePageParent<Key, Value>(@Suppress("UNUSED_PARAMETER") disposable: CompositeDisposable) : PageKeyedDataSource<Key, Value>() {
    val networkState = MutableLiveData<NetworkState>()

    /** The load last started, and the one to run again after a failure. */
    internal var lastLoad: (() -> Unit)? = null
    private var retry: (() -> Unit)? = null

    fun loadInitialPre() = networkState.postValue(NetworkState.LOADING)

    fun loadInitialCompleted() = networkState.postValue(NetworkState.LOADED)

    fun loadAfterPre() = networkState.postValue(NetworkState.LOADING)

    fun loadAfterComplete() = networkState.postValue(NetworkState.LOADED)

    fun loadAfterError(message: String?) {
        // Also called when an initial load fails. It saves whichever load started last as the one
        // to retry.
        retry = lastLoad
        networkState.postValue(NetworkState.error(message))
    }

    /** Loads the failed page again; does nothing when no load failed. */
    fun retry() {
        val load = retry
        // Cleared before running, so a second tap does nothing until another failure saves a load
        // again.
        retry = null
        load?.invoke()
    }
}
