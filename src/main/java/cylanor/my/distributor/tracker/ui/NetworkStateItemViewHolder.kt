/*
 * The retry listener is set once in init, while bindView changes only visibility and text, so one
 * holder can be rebound to any state.
 */
package cylanor.my.distributor.tracker.ui

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.repo.NetworkState
import cylanor.my.distributor.tracker.repo.Status

/** The list's footer: progress while a page loads, the error and a retry button after it failed. */
class NetworkStateItemViewHolder(view: View, private val onRetryClick: (View, Int) -> Unit) : RecyclerView.ViewHolder(view) {
    private val progress: ProgressBar = view.findViewById(R.id.progress)
    private val message: TextView = view.findViewById(R.id.message)
    private val retry: Button = view.findViewById(R.id.retry)

    init {
        // adapterPosition is read at click time, so it is the row's current place, or NO_POSITION
        // if the holder is no longer bound.
        retry.setOnClickListener { onRetryClick(it, adapterPosition) }
    }

    fun bindView(networkState: NetworkState?) {
        // A null state, or any status other than RUNNING or FAILED, hides all three views.
        progress.visibility = if (networkState?.status == Status.RUNNING) View.VISIBLE else View.GONE
        val failed = networkState?.status == Status.FAILED
        message.visibility = if (failed) View.VISIBLE else View.GONE
        message.text = networkState?.message
        // Retry copies the message's visibility, so the two appear together and only on FAILED.
        retry.visibility = message.visibility
    }
}
