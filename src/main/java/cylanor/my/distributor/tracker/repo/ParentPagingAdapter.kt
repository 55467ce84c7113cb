/*
 * Adds one footer position after the paged rows whenever the state is set and is not LOADED.
 */
package cylanor.my.distributor.tracker.repo

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** A paged adapter with a network-state footer row while a page loads or after it failed. */
abstract class ParentPagingAdapter<T>(diff: DiffUtil.ItemCallback<T>) : PagedListAdapter<T, RecyclerView.ViewHolder>(diff) {
    var networkState: NetworkState? = null
        set(value) {
            // Example with 10 rows: null to LOADING inserts position 10, LOADING to FAILED changes
            // position 10, and FAILED to LOADED removes it. super.getItemCount() leaves out the
            // footer, so it is the footer's position.
            val hadExtraRow = hasExtraRow()
            field = value
            if (hadExtraRow != hasExtraRow()) {
                if (hadExtraRow) notifyItemRemoved(super.getItemCount()) else notifyItemInserted(super.getItemCount())
            } else if (hadExtraRow) {
                notifyItemChanged(itemCount - 1)
            }
        }

    fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED

    override fun getItemCount() = super.getItemCount() + if (hasExtraRow()) 1 else 0

    /**
     * Made public so the row listeners can read a row by its position.
     */
    public override fun getItem(position: Int): T? = super.getItem(position)
}
