/*
 * Handles clicks on route plan rows and on selectable employee rows, reading the adapter's
 * arrayList at the holder's current position. The options listener opens an edit and delete popup.
 * Its menu listener keeps the options listener as listener, which is how the delete confirmation
 * gets back to the holder, the adapter and the plan. A confirmed delete sends the request on the
 * adapter's disposable and removes the plan in the callback.
 */
package cylanor.my.distributor.tracker.adpaters

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.PopupMenu
import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.activities.HomeActivity
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.utils.send

/** Lists the plan's outlets. */
internal class RoutePlanItemClickListener(private val holder: RoutePlanAdapter.RoutePlanViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // Opens HomeActivity in route plan mode, which lists this plan's outlets.
        val plan = holder.adapter.arrayList[holder.adapterPosition]
        v.context.startActivity(HomeActivity.getRoutePlan(v.context, plan))
    }
}

/** Opens the edit and delete menu of the user's own plan. */
internal class RoutePlanOptionsClickListener(val holder: RoutePlanAdapter.RoutePlanViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val popup = PopupMenu(v.context, v)
        popup.menuInflater.inflate(R.menu.menu_edit_delete, popup.menu)
        // The menu listener gets this listener, the popup and the anchor view.
        popup.setOnMenuItemClickListener(RoutePlanOptionsMenuListener(this, popup, v))
        popup.show()
    }
}

/** Deletes the plan through the API; when the server agrees, the row leaves the list. */
internal class RoutePlanDeleteConfirmClickListener(private val menuListener: RoutePlanOptionsMenuListener, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = menuListener.listener.holder.adapter
        // The plan is looked up once, before the request, and later removed by value, so rows that
        // shift in the meantime do not change which plan leaves.
        val plan = adapter.arrayList[menuListener.listener.holder.adapterPosition]
        adapter.disposable.send(adapter.context, APIService.employeeApi.deleteRoutePlan(plan.id)) {
            adapter.arrayList.remove(plan)
            adapter.notifyDataSetChanged()
        }
        // The dialog closes at once and does not wait for the server.
        dialog.dismiss()
    }
}

/** Toggles the employee in the selection, unless the row's checkbox is disabled or hidden. */
internal class SelectableEmployeeItemClickListener(private val holder: SelectableEmployeeAdapter.SelectableEmployeeViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both checks must pass, so a visible but disabled checkbox also blocks the toggle.
        if (!holder.checkBox.isEnabled || holder.checkBox.visibility != View.VISIBLE) return
        val adapter = holder.adapter
        val model = adapter.arrayList[holder.adapterPosition]
        if (adapter.contains(model)) adapter.removeItem(model) else adapter.selected.add(model)
        adapter.notifyItemChanged(holder.adapterPosition)
    }
}
