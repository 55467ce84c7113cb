/*
 * Click listeners for distributor rows and their dialogs. Each listener keeps the view holder and
 * reads the row through its current adapter position, so a recycled holder acts on the row it now
 * shows. Most pass one field of the row to a callback held by the adapter. Others open a screen or
 * change the adapter's selection. The typealiases let several buttons share one class.
 */
package cylanor.my.distributor.tracker.adpaters

import android.app.Dialog
import android.view.View
import kotlinx.android.synthetic.main.adapter_item_distributor.view.*
import cylanor.my.distributor.tracker.activities.AddOutletActivity
import cylanor.my.distributor.tracker.activities.HomeActivity
import cylanor.my.distributor.tracker.models.GetDistributorModel

// The click listeners of DistributorListAdapter's rows. Each looks its row up when clicked.

private val DistributorListAdapter.DistributorListViewHolder.row: GetDistributorModel?
    get() = adapter.getItem(adapterPosition)

/** Opens the outlet's form to assign products to it. */
class AssignClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder, private val itemView: View) : View.OnClickListener {
    // The row may be null, and the form then opens with no model.
    override fun onClick(v: View?) = AddOutletActivity.update(itemView.context, holder.row)
}

/**
 * Another name for the same class.
 */
typealias AssignButtonClickListener = AssignClickListener

class TagLocationClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder) : View.OnClickListener {
    /**
     * A null row or null field reaches the callback as an empty string, never as null.
     */
    override fun onClick(v: View?) = holder.adapter.onTagLocationClick(holder.row?.id ?: "", holder.row?.response ?: "")
}

class CallClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder) : View.OnClickListener {
    /**
     * A null phone reaches the callback as an empty string.
     */
    override fun onClick(v: View?) = holder.adapter.onCallClick(holder.row?.phone ?: "")
}

class AddressClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder) : View.OnClickListener {
    /**
     * A null address reaches the callback as an empty string.
     */
    override fun onClick(v: View?) = holder.adapter.onLocationClick(holder.row?.address ?: "")
}

class OptionsClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder, private val itemView: View) : View.OnClickListener {
    /**
     * The holder builds the popup itself, anchored on the view that was clicked.
     */
    override fun onClick(v: View) = holder.optionsPopUpMenu(itemView, v)
}

/** Toggles the row in the adapter's selection; rows show a checkbox only when the adapter is selectable. */
class ItemClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val row = holder.row ?: return
        // Clicks are ignored unless the checkbox is shown, so a row without a checkbox never
        // changes the selection.
        if (holder.itemView.checkBox.visibility != View.VISIBLE) return
        // The row is added only when it is not already contained, so one click selects it, the
        // next deselects it, and no duplicate is added.
        if (holder.adapter.contains(row)) holder.adapter.removeItem(row) else holder.adapter.selected.add(row)
        // Rebinds only this row so that its checkbox redraws.
        holder.adapter.notifyItemChanged(holder.adapterPosition)
    }
}

/** Lists the row's outlets. */
class ViewOutletsClickListener(private val holder: DistributorListAdapter.DistributorListViewHolder, private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null row, such as a placeholder whose page has not loaded, opens nothing.
        val row = holder.row ?: return
        itemView.context.startActivity(HomeActivity.getDistributor(itemView.context, row))
    }
}

/** Only dismisses its dialog. */
class DialogCloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    /**
     * Also used, under the aliases below, by every cancel and close button of the delete dialogs.
     */
    override fun onClick(v: View?) = dialog.dismiss()
}

typealias DialogCancelClickListener = DialogCloseClickListener
typealias RoutePlanDeleteCancelClickListener = DialogCloseClickListener
typealias RoutePlanDeleteCloseClickListener = DialogCloseClickListener
typealias SuperStocklistDeleteCancelClickListener = DialogCloseClickListener
typealias SuperStocklistDeleteCloseClickListener = DialogCloseClickListener
