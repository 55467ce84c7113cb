/*
 * Handles delete and edit for a super stockist row's popup menu, taking the context and the list
 * from the holder's adapter. Delete shows the popup_delete confirmation dialog and hands this
 * listener to the confirm listener. Edit calls AddSuperStockistActivity.update with the row's
 * model.
 */
package cylanor.my.distributor.tracker.adpaters

import android.app.Dialog
import android.view.MenuItem
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.PopupMenu

import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.admin.AddSuperStockistActivity

internal class SuperStocklistOptionsMenuListener(val holder: SuperStocklistAdapter.ViewHolder,
                                                 private val popupMenu: PopupMenu, val adapterPosition: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (menuItem!!.itemId) {
            R.id.delete -> {
                popupMenu.dismiss()
                val dialog = Dialog(holder.adapter.ctx)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.popup_delete)
                // The null-checked calls skip the width change when the window or its attributes
                // are null, leaving the dialog at its default width.
                dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
                val delete = dialog.findViewById<Button>(R.id.delete)
                val cancel = dialog.findViewById<Button>(R.id.cancel)
                val close = dialog.findViewById<ImageView>(R.id.close)
                cancel.setOnClickListener(SuperStocklistDeleteCancelClickListener(dialog))
                close.setOnClickListener(SuperStocklistDeleteCloseClickListener(dialog))
                delete.setOnClickListener(SuperStocklistDeleteConfirmClickListener(this, dialog))
                dialog.show()
                return true
            }
            R.id.edit -> {
                popupMenu.dismiss()
                val ctx = holder.adapter.ctx
                // adapterPosition was captured when this listener was built, so edit uses that
                // index even if the list changes before the item is clicked.
                val model = holder.adapter.list[adapterPosition]
                AddSuperStockistActivity.update(ctx, model)

                return true
            }
            else -> return false
        }
    }
}
