/*
 * Binds an ArrayList of super stockist records to rows that show name, phone and address. Each
 * row's options icon opens an edit and delete popup. Its menu listener gets the holder and the
 * position the row had when the menu opened. A confirmed delete reads the record at that position,
 * sends the request on this adapter's disposable and, in send's callback, removes the record and
 * redraws.
 */
package cylanor.my.distributor.tracker.adpaters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.utils.send

/** Lists super stockists, each with an edit and delete menu. */
class SuperStocklistAdapter(val ctx: Context, val list: ArrayList<GetDistributorModel>) : RecyclerView.Adapter<SuperStocklistAdapter.ViewHolder>() {
    /**
     * Shared by every delete request from this adapter. It is internal so the confirm listener can
     * pass it to send.
     */
    internal val disposable = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.adapter_item_super_stockist, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].name
        holder.mobile.text = list[position].phone
        holder.address.text = list[position].address
    }

    override fun getItemCount() = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val mobile: TextView = itemView.findViewById(R.id.mobile)
        val address: TextView = itemView.findViewById(R.id.address)

        /**
         * Lets listeners outside this inner class get from a holder to its adapter.
         */
        internal val adapter: SuperStocklistAdapter
            get() = this@SuperStocklistAdapter

        init {
            // The click listener is set once, when the holder is created, not on each bind.
            itemView.findViewById<ImageView>(R.id.options).setOnClickListener {
                val popup = PopupMenu(ctx, it)
                popup.menuInflater.inflate(R.menu.menu_edit_delete, popup.menu)
                // The position is taken when the menu opens, not when an item in it is picked.
                popup.setOnMenuItemClickListener(SuperStocklistOptionsMenuListener(this, popup, adapterPosition))
                popup.show()
            }
        }
    }
}

/** Deletes the super stockist through the API; when the server agrees, the row leaves the list. */
internal class SuperStocklistDeleteConfirmClickListener(private val menuListener: SuperStocklistOptionsMenuListener, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = menuListener.holder.adapter
        // Reads the record at the position saved when the menu opened; the later removal is by
        // value.
        val model = adapter.list[menuListener.adapterPosition]
        adapter.disposable.send(adapter.ctx, APIService.employeeApi.deleteSuperStockist(model.id)) {
            adapter.list.remove(model)
            adapter.notifyDataSetChanged()
        }
        // Dismissed right away; the row leaves only later, in send's callback.
        dialog.dismiss()
    }
}
