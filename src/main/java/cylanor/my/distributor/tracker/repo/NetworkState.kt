/*
 * Footer state. LOADED and LOADING are shared constants, error builds FAILED with its message, and
 * equality is by value.
 */
package cylanor.my.distributor.tracker.repo

data class NetworkState(val status: Status, val message: String? = null) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(message: String?) = NetworkState(Status.FAILED, message)
    }
}
