/*
 * Handles the delete and edit entries of a route plan row's popup menu, reaching the row through
 * the options click listener's holder and that holder's adapter. Delete opens a confirmation
 * dialog whose buttons get their own listeners, and this menu listener is passed to the confirm
 * listener. Edit opens AddRoutePlanActivity with the row's model.
 */
package cylanor.my.distributor.tracker.adpaters

import android.app.Dialog
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.PopupMenu

import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.activities.AddRoutePlanActivity

internal class RoutePlanOptionsMenuListener(val listener: RoutePlanOptionsClickListener,
                                            private val popupMenu: PopupMenu, private val view: View) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // menuItem must be non-null; returning true marks the item as handled, and unknown ids
        // return false.
        when (menuItem!!.itemId) {
            R.id.delete -> {
                popupMenu.dismiss()
                val dialog = Dialog(listener.holder.adapter.context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.popup_delete)
                // Set after setContentView so the dialog spans the full width; the window must be
                // non-null here, or !! throws.
                dialog.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                val delete = dialog.findViewById<Button>(R.id.delete)
                val cancel = dialog.findViewById<Button>(R.id.cancel)
                val close = dialog.findViewById<ImageView>(R.id.close)
                cancel.setOnClickListener(RoutePlanDeleteCancelClickListener(dialog))
                close.setOnClickListener(RoutePlanDeleteCloseClickListener(dialog))
                delete.setOnClickListener(RoutePlanDeleteConfirmClickListener(this, dialog))
                dialog.show()
                return true
            }
            R.id.edit -> {
                popupMenu.dismiss()
                val context = listener.holder.adapter.context
                // The position is read at click time, so it reflects the row's current place in
                // the list rather than its place when it was bound.
                val model = listener.holder.adapter.arrayList[listener.holder.adapterPosition]
                AddRoutePlanActivity.startUpdate(context, model)
                return true
            }
            else -> return false
        }
    }
}
