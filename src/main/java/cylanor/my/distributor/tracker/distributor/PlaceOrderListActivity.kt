/*
 * Opens the order list with action "particular". The extras sort as first, name, second, so the
 * title reads the action, then first, name and second.
 */
package cylanor.my.distributor.tracker.distributor

import android.content.Context
import cylanor.my.distributor.tracker.activities.StandInActivity

class PlaceOrderListActivity : StandInActivity() {
    companion object {
        /** The orders of one row; callers hand the row's values in the order they have them. */
        fun startForParticular(context: Context, first: String?, second: String?, name: String?) =
            start(context, PlaceOrderListActivity::class.java, "particular", "first" to first, "second" to second, "name" to name)
    }
}
