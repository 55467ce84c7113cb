/*
 * Lists employees with a checkbox on each row and tracks the picked ones in selected, matching
 * employees by id rather than by object. Binding checks each row against selected, so a change to
 * selected shows only after a notify or rebind. The setter and setSelectAll notify, but removeItem
 * does not. The action string decides, for each holder, whether the checkbox is shown and enabled.
 */
package cylanor.my.distributor.tracker.adpaters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.learnpainless.core.adapters.CoreAdapter

import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.models.admin.EmployeeModel

class SelectableEmployeeAdapter(context: Context, private val action: String?) : CoreAdapter<EmployeeModel,
        SelectableEmployeeAdapter.SelectableEmployeeViewHolder>(context) {

    /**
     * The assigned list instance is kept, so later clear or add calls here also change the
     * caller's list.
     */
    var selected = arrayListOf<EmployeeModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableEmployeeViewHolder {
        val v = layoutInflater.inflate(R.layout.adapter_item_selectable_employee, parent, false)
        return SelectableEmployeeViewHolder(v)
    }

    override fun onBindViewHolder(holder: SelectableEmployeeViewHolder, position: Int) {
        val model = arrayList[position]
        holder.id.text = model.id
        holder.name.text = model.name
        holder.designation.text = model.designation
        holder.email.text = model.email
        holder.mobile.text = model.phone
        holder.address.text = model.address
        holder.checkBox.isChecked = contains(model)
    }

    /**
     * Linear scan by id: an employee with id "7" counts as selected if any entry in selected has
     * id "7", even a different object.
     */
    internal fun contains(model: EmployeeModel): Boolean {
        for (m in selected) {
            if (model.id == m.id) {
                return true
            }
        }
        return false
    }

    /**
     * Removes every entry with a matching id, using the iterator so that removal during the loop
     * is allowed.
     */
    internal fun removeItem(model: EmployeeModel) {
        val it = selected.iterator()
        while (it.hasNext()) {
            val m = it.next()
            if (model.id == m.id) {
                it.remove()
            }
        }
    }

    fun setSelectAll(selectAll: Boolean) {
        if (selectAll) {
            // Select all copies the current rows into selected, so rows added to arrayList later
            // are not included.
            selected.clear()
            selected.addAll(arrayList)
        } else {
            selected.clear()
        }
        notifyDataSetChanged()
    }

    inner class SelectableEmployeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var id: TextView = itemView.findViewById(R.id.id)
        var name: TextView = itemView.findViewById(R.id.name)
        var designation: TextView = itemView.findViewById(R.id.designation)
        var email: TextView = itemView.findViewById(R.id.email)
        var mobile: TextView = itemView.findViewById(R.id.mobile)
        var address: TextView = itemView.findViewById(R.id.address)
        var checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkBox)

        // The adapter that owns this holder, used by the click listener
        internal val adapter: SelectableEmployeeAdapter
            get() = this@SelectableEmployeeAdapter

        init {
            // Checked once per holder: "notice_action" (exact case) disables the checkbox, "view"
            // in any case hides it, and any other value, null included, leaves it visible and
            // enabled.
            if ("notice_action" == action) {
                checkBox.isEnabled = false
            }
            if ("view".equals(action, ignoreCase = true)) {
                checkBox.visibility = View.GONE
            } else {
                checkBox.visibility = View.VISIBLE
            }
            itemView.setOnClickListener(SelectableEmployeeItemClickListener(this))
        }
    }

    companion object {
        private const val TAG = "SelectableEmployeeAdapt"
    }
}
