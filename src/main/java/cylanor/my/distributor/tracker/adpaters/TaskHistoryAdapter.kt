/*
 * Fills a RecyclerView list of task history rows: each TaskModel from the inherited arrayList is
 * shown as a date range, a completed count and, when it has task details, a pending count and a
 * task total, with a tinted background for previous rows. onCreateViewHolder inflates the row
 * layout and TaskHistoryViewHolder looks up its four text views once, so onBindViewHolder only
 * sets text, visibility and color for each position.
 */
package cylanor.my.distributor.tracker.adpaters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.learnpainless.core.adapters.CoreAdapter

import java.util.Locale

import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.models.TaskResponseNew
import cylanor.my.distributor.tracker.utils.M

class TaskHistoryAdapter(context: Context,val targetType: String?) : CoreAdapter<TaskResponseNew.TaskModel, TaskHistoryAdapter.TaskHistoryViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHistoryViewHolder {
        val view = layoutInflater.inflate(R.layout.adapter_item_task_history, parent, false)
        return TaskHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: TaskHistoryViewHolder, position: Int) {
        holder.date.text = String.format(Locale.getDefault(), "%s to %s", M.getFormattedDate(arrayList[position].fromDate), M.getFormattedDate(arrayList[position].toDate))
        holder.completed.text = String.format(Locale.getDefault(), "%s Completed", arrayList[position].completed)
        // With no taskDetails, both pending and total are hidden. Because holders are reused, the
        // else branch must make them visible again, or a recycled row would stay hidden.
        if (arrayList[position].taskDetails==null){
            holder.pending.visibility=View.GONE
            holder.total.visibility=View.GONE
        }else {
            holder.pending.text = String.format(Locale.getDefault(), "%s Pending", arrayList[position].pending)
            holder.pending.visibility = View.VISIBLE
            holder.total.visibility = View.VISIBLE
            // The total picks singular or plural wording: size 0 gives "0 Task", 1 gives "1 Task"
            // and 5 gives "5 Tasks".
            if (arrayList[position].taskDetails?.size == 0)
                holder.total.text = "0 Task"
            else if (arrayList[position].taskDetails?.size == 1)
                holder.total.text = "1 Task"
            else holder.total.text = String.format(Locale.getDefault(), "%d Tasks", arrayList[position].taskDetails?.size)
        }
            // Only the exact string "1" marks a previous row. The white else branch resets the
            // background of a reused holder that was tinted before.
            if (arrayList[position].is_previous == "1") {
                holder.itemView.findViewById<FrameLayout>(R.id.rootItem).setBackgroundColor(ContextCompat.getColor(context,R.color.previous_target))
            } else
                holder.itemView.findViewById<FrameLayout>(R.id.rootItem).setBackgroundColor(ContextCompat.getColor(context,R.color.white))
    }

    inner class TaskHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var date: TextView = itemView.findViewById(R.id.date)
        var completed: TextView = itemView.findViewById(R.id.completed)
        var pending:TextView = itemView.findViewById(R.id.pending)
        var total:TextView = itemView.findViewById(R.id.total)

        init {
            itemView.setOnClickListener { }
        }
    }
}
