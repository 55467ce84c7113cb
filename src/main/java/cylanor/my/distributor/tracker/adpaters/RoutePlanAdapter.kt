/*
 * Binds route plan rows from the adapter's arrayList into item views, showing the date range,
 * location, message, plan type and a coloured approval status. Each holder attaches its item and
 * options click listeners once, when it is created, and exposes its owning adapter so those
 * listeners can reach the context and the list. The adapter holds a CompositeDisposable that
 * onDestroy clears, so the screen using this adapter should call onDestroy when it is torn down.
 */
package cylanor.my.distributor.tracker.adpaters

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.learnpainless.core.adapters.CoreAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.models.RouteListResponse
import cylanor.my.distributor.tracker.utils.M

class RoutePlanAdapter(context: Context, private val userId: String?) : CoreAdapter<RouteListResponse.RouteListModel, RoutePlanAdapter.RoutePlanViewHolder>(context) {
    /**
     * Shared container for subscriptions; clear() disposes all added ones but leaves the container
     * usable for new ones.
     */
    internal val disposable = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutePlanViewHolder {
        val v = layoutInflater.inflate(R.layout.adapter_item_route_plan, parent, false)
        return RoutePlanViewHolder(v)
    }

    override fun onBindViewHolder(holder: RoutePlanViewHolder, position: Int) {
        val model = arrayList[position]
        holder.date.text = String.format(Locale.ENGLISH, "%s - %s",
                M.getFormattedDate(model.start_date), M.getFormattedDate(model.end_date))
        // Empty or null text falls back to a dash, and every branch sets the text, so a recycled
        // holder never keeps the previous row's value.
        if (TextUtils.isEmpty(model.location)) {
            holder.location.text = "-"
        } else {
            holder.location.text = model.location
        }
        if (TextUtils.isEmpty(model.message)) {
            holder.message.text = "-"
        } else {
            holder.message.text = model.message
        }
        if (TextUtils.isEmpty(model.route_plan)) {
            holder.routeType.text = "-"
        } else {
            holder.routeType.text = model.route_plan
        }
        holder.status.visibility = View.VISIBLE
        // user_type and admin_id must both be non-null, because !! throws on null; the options
        // icon is shown only when M.isMyRoute returns true for them.
        if (M.isMyRoute(model.user_type!!, model.admin_id!!)) {
            holder.options.visibility = View.VISIBLE
        } else {
            holder.options.visibility = View.GONE
        }
        // plan_status "1" gives green Approved and "2" gives red Rejected; any other value, null
        // included, gives yellow Waiting for approval.
        when (model.plan_status) {
            "1" -> {
                holder.status.text = "Approved"
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.btn_green))
            }
            "2" -> {
                holder.status.text = "Rejected"
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
            else -> {
                holder.status.text = "Waiting for approval"
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.chkbox_tint_yellow))
            }
        }
    }

    fun onDestroy() {
        disposable.clear()
    }

    inner class RoutePlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var date: TextView = itemView.findViewById(R.id.date)
        var location: TextView = itemView.findViewById(R.id.location)
        var message: TextView = itemView.findViewById(R.id.message)
        var routeType: TextView = itemView.findViewById(R.id.route_type)
        var status: TextView = itemView.findViewById(R.id.status)
        var options: ImageView = itemView.findViewById(R.id.options)

        // The adapter that owns this holder, used by the options menu listener
        internal val adapter: RoutePlanAdapter
            get() = this@RoutePlanAdapter

        /**
         * Listeners are attached once per holder rather than on every bind, and they receive the
         * holder itself rather than a bound model.
         */
        init {
            itemView.setOnClickListener(RoutePlanItemClickListener(this))
            options.setOnClickListener(RoutePlanOptionsClickListener(this))
        }
    }

    companion object {
        private const val TAG = "RoutePlanAdapter"
    }
}
