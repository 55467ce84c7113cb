/*
 * Shows a paged list of distributor and outlet records as cards, with one extra network-state row
 * at the end that can retry loading. Each card changes its labels, buttons and colours based on
 * the record's response type ("distributor" or outlet), the user's role from PreferenceUtils, and
 * the isView and isSelectable flags. Listeners are attached once per holder and look up the
 * current item by adapterPosition when clicked. Selection is kept in selected and matched by id.
 * setSelectAll fills it from arrayList, and bindTo reads it through contains() to set each
 * checkbox.
 */
package cylanor.my.distributor.tracker.adpaters

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.adapter_item_distributor.view.*

import cylanor.my.distributor.tracker.BuildConfig
import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.activities.AddDistributorActivity
import cylanor.my.distributor.tracker.activities.AddOutletActivity
import cylanor.my.distributor.tracker.activities.HomeActivity
import cylanor.my.distributor.tracker.activities.PlaceOrderActivity
import cylanor.my.distributor.tracker.distributor.PlaceOrderListActivity
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.repo.ParentPagingAdapter
import cylanor.my.distributor.tracker.ui.NetworkStateItemViewHolder
import cylanor.my.distributor.tracker.utils.M
import cylanor.my.distributor.tracker.utils.PreferenceUtils
import cylanor.my.distributor.tracker.utils.color
import cylanor.my.distributor.tracker.utils.hide
import cylanor.my.distributor.tracker.utils.hideForKenyaClient

/**
 * The three callbacks that are called here are used as follows: onDelete gets the id and response
 * of the row confirmed in the delete dialog, onRetryClick goes to the network-state row, and the
 * holder hands itself to its listener objects, which can reach the remaining callbacks and userId
 * through adapter.
 */
class DistributorListAdapter(
    private val isView: Boolean,
    private val isSelectable: Boolean,
    private val isFromRoute: Boolean = false,
    val userId: String?,
    val onCallClick: (String) -> Unit,
    val onLocationClick: (String) -> Unit,
    val onTagLocationClick: (String, String) -> Unit,
    val onDelete: (String, String) -> Unit,
    private val onRetryClick: (View, Int) -> Unit
) : ParentPagingAdapter<GetDistributorModel>(GetDistributorModel.diffCallBack) {
    /**
     * Assigning a new list redraws every row so checkboxes match the new selection. Changing the
     * list in place (removeItem, clear) does not run this setter, so those callers must trigger
     * their own refresh.
     */
    var selected: ArrayList<GetDistributorModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Source list for select-all, kept apart from the paged data that getItem reads. Assigning it
     * redraws every row but does not change selected.
     */
    var arrayList: ArrayList<GetDistributorModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The view type is the layout resource id returned by getItemViewType, so each branch inflates
     * the same layout it matches on. Any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.network_state_item -> {
                NetworkStateItemViewHolder(inflater.inflate(R.layout.network_state_item, parent, false), onRetryClick)
            }
            R.layout.adapter_item_distributor -> {
                DistributorListViewHolder(inflater.inflate(R.layout.adapter_item_distributor, parent, false))
            }
            else -> throw IllegalArgumentException("unknown viewtype")
        }
    }

    /**
     * Only the final position can be the status row. For example, when hasExtraRow() is true and
     * itemCount is 21, position 20 gets network_state_item and positions 0–19 get distributor
     * cards.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else {
            R.layout.adapter_item_distributor
        }
    }

    /**
     * Asks getItemViewType again so each cast matches the holder type that onCreateViewHolder
     * built for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.adapter_item_distributor -> (holder as DistributorListViewHolder).bindTo(
                getItem(
                    position
                )
            )
            R.layout.network_state_item -> (holder as NetworkStateItemViewHolder).bindView(
                networkState
            )
        }
    }

    /**
     * Inner class so its listeners and bindTo can call the adapter's getItem, userId, onDelete and
     * flags directly.
     */
    inner class DistributorListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The adapter that owns this holder, used by the click listeners
        internal val adapter: DistributorListAdapter
            get() = this@DistributorListAdapter

        /**
         * Runs once per holder, not per bind. Anything set here stays the same while the holder is
         * recycled, and click handlers look up the current row only when tapped.
         */
        init {
            itemView.assignText.setOnClickListener(AssignClickListener(this, itemView))
            // Chooses the order screen from the row's response and the user's role.
            // Distributor-role users go to PlaceOrderListActivity, and other roles go to
            // PlaceOrderActivity. If response matches neither value, a tap does nothing.
            itemView.btnPlace.setOnClickListener {
                if (getItem(adapterPosition)?.response == "distributor") {
                    // For distributor rows the employee check comes before the fallback, so any
                    // role that is neither distributor nor employee gets adminView.
                    if (PreferenceUtils.instance.isDistributor) {
                        PlaceOrderListActivity.startForParticular(
                            itemView.context,
                            getItem(adapterPosition)?.id,
                            this@DistributorListAdapter.userId,
                            getItem(
                                adapterPosition
                            )?.name
                        )
                    } else if (PreferenceUtils.instance.isEmployee) {
                        PlaceOrderActivity.showEditDelete(
                            itemView.context,
                            getItem(adapterPosition)?.id,
                            getItem(adapterPosition)?.response, this@DistributorListAdapter.userId,
                            getItem(
                                adapterPosition
                            )?.name
                        )
                    } else {
                        PlaceOrderActivity.adminView(
                            itemView.context,
                            getItem(adapterPosition)?.id,
                            getItem(adapterPosition)?.response, this@DistributorListAdapter.userId,
                            getItem(
                                adapterPosition
                            )?.name
                        )
                    }
                } else if (getItem(adapterPosition)?.response == "outlets") {
                    // For outlet rows the admin check comes before the fallback, so employees and
                    // any other role get showEditDelete. This call passes response, id and name,
                    // not the id, userId and name order used for distributor rows.
                    if (PreferenceUtils.instance.isDistributor) {
                        PlaceOrderListActivity.startForParticular(
                            itemView.context,
                            getItem(
                                adapterPosition
                            )?.response,
                            getItem(adapterPosition)?.id,
                            getItem(
                                adapterPosition
                            )?.name
                        )
                    } else if (PreferenceUtils.instance.isAdmin) {
                        PlaceOrderActivity.adminView(
                            itemView.context,
                            getItem(adapterPosition)?.id,
                            getItem(
                                adapterPosition
                            )?.response, this@DistributorListAdapter.userId,
                            getItem(
                                adapterPosition
                            )?.name
                        )
                    } else {
                        PlaceOrderActivity.showEditDelete(
                            itemView.context,
                            getItem(adapterPosition)?.id,
                            getItem(
                                adapterPosition
                            )?.response, this@DistributorListAdapter.userId,
                            getItem(
                                adapterPosition
                            )?.name
                        )
                    }
                }
            }
            // Each listener object is built with this holder and reaches adapter state through
            // adapter. Those also given itemView can act on this row's views.
            itemView.tagLocation.setOnClickListener(TagLocationClickListener(this))
            itemView.btnAssign.setOnClickListener(AssignButtonClickListener(this, itemView))
            itemView.btnCall.setOnClickListener(CallClickListener(this))
            itemView.options.setOnClickListener(OptionsClickListener(this, itemView))
            itemView.address.setOnClickListener(AddressClickListener(this))
            // Checkbox visibility comes from the adapter's fixed isSelectable flag, so it is set
            // once here and not in bindTo.
            if (isSelectable) {
                itemView.checkBox.visibility = View.VISIBLE
            } else {
                itemView.checkBox.visibility = View.GONE
            }

            itemView.setOnClickListener(ItemClickListener(this))

            itemView.btnViewOutlets.setOnClickListener(ViewOutletsClickListener(this, itemView))
            // The role is read when the holder is created. A holder made before a role change
            // keeps its old options visibility.
            if (PreferenceUtils.instance.isAdmin) {
                itemView.options.visibility = View.VISIBLE
            } else {
                itemView.options.visibility = View.GONE
            }
            // In non-view mode the view-distributor button is shown for admins only. bindTo
            // repeats this check for distributor rows and hides the button on outlet rows, because
            // recycled holders move between row types.
            if (!isView) {
               if (PreferenceUtils.instance.isAdmin){
                   itemView.viewDistributor.visibility = View.VISIBLE
               }

                itemView.viewDistributor.setOnClickListener(
                    View.OnClickListener {
                        // Builds the intent for the tapped row at click time. The non-null
                        // assertion means a null result from getDistributor throws instead of
                        // starting nothing.
                        val intent =
                            this@DistributorListAdapter.getItem(adapterPosition)
                                ?.let { it1 ->
                                    HomeActivity.getDistributor(
                                        itemView.context,
                                        it1
                                    )!!
                                }
                        itemView.context.startActivity(intent)
                    }
                )
            } else {
                itemView.viewDistributor.visibility = View.GONE
            }

        }

        /**
         * Builds the options popup anchored to anchor. Distributor rows get the edit/delete menu,
         * and other rows also get a view entry.
         */
        fun optionsPopUpMenu(itemView: View, anchor: View) {
            val popup = PopupMenu(itemView.context, anchor)
            val inflater = popup.menuInflater

            if (getItem(adapterPosition)?.response == "distributor") {
                inflater.inflate(R.menu.menu_edit_delete, popup.menu)
            } else {
                inflater.inflate(R.menu.menu_view_edit_delete, popup.menu)
            }
            // View and edit dismiss the popup and open the matching add/update screen with the
            // current row. Edit picks the distributor or outlet screen by response.
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.view ->  {
                        popup.dismiss()
                        AddOutletActivity.view(itemView.context, getItem(adapterPosition))
                        return@setOnMenuItemClickListener true
                    }
                    R.id.edit -> {
                        popup.dismiss()
                        if (getItem(adapterPosition)?.response == "distributor") {
                            AddDistributorActivity.update(
                                itemView.context,
                                getItem(adapterPosition)
                            )
                        } else {
                            AddOutletActivity.update(itemView.context, getItem(adapterPosition))
                        }
                        return@setOnMenuItemClickListener true
                    }

                    R.id.delete -> {
                        // Builds a full-width confirmation dialog without a title. Close and
                        // cancel are handled by listener objects given the dialog, and only the OK
                        // button calls onDelete.
                        val dialog = Dialog(itemView.context)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.popup_delete)
                        // Set after setContentView. If the dialog has no window, the safe calls
                        // skip the width change.
                        dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT

                        val btnOk = dialog.findViewById<Button>(R.id.delete)
                        val btnCancel = dialog.findViewById<Button>(R.id.cancel)
                        val close = dialog.findViewById<ImageView>(com.webfreaksolution.common.R.id.close)
                        close.setOnClickListener(DialogCloseClickListener(dialog))
                        btnCancel.setOnClickListener(DialogCancelClickListener(dialog))
                        dialog.dismiss()
                        btnOk.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Reads the row again when OK is pressed. A missing item or
                                    // field is sent as an empty string instead of null.
                                    onDelete.invoke(
                                        getItem(adapterPosition)?.id ?: "",
                                        getItem(adapterPosition)?.response ?: ""
                                    )
                                    dialog.dismiss()
                                }
                            }
                        )

                        dialog.show()
                    }
                }
                // Returned for delete and for any id not matched above, so those clicks are
                // reported as not consumed.
                false
            }

            // Nothing appears until show() is called after the menu and listener are in place.
            popup.show() //showing popup menu
        }

        /**
         * Every field is read through getItem(adapterPosition), not the item argument. Views are
         * recycled, so every view this sets in one branch must also be set in the other. Later
         * role checks run last and override btnPlace visibility set earlier: address, then
         * employee distance, then distributor role, then admin.
         */
        @SuppressLint("SetTextI18n")
        fun bindTo(item: GetDistributorModel?) {
            // Distributor cards hide the product-assignment, parent-distributor and dealer
            // sections and show the record's own id.
            if (getItem(adapterPosition)?.response == "distributor") {
                itemView.assignProductLayout.visibility = View.GONE
                itemView.distributorLayout.visibility = View.GONE
                itemView.distributorId.text = getItem(adapterPosition)?.id
                itemView.dealerLayout.hide()
                if (!isView) {
                    if (PreferenceUtils.instance.isAdmin){
                        itemView.viewDistributor.visibility = View.VISIBLE
                    }
                } else {
                    itemView.viewDistributor.visibility = View.GONE
                }

                // Label wording depends on the build's application ID. Other builds get the title
                // from M.getDistributorTitle(false).
                if (BuildConfig.APPLICATION_ID == "example.client.tracker") {
                    itemView.idText.text = "Dealer ID"
                    itemView.nameText.text = "Dealer Name"
                    itemView.distText.text = "Dealer Name"
                } else {
                    itemView.idText.text = M.getDistributorTitle(false) + " ID"
                    itemView.distText.text = M.getDistributorTitle(false) + " Name"
                    itemView.nameText.text = M.getDistributorTitle(false) + " Name"
                }

            } else {
                // Outlet cards show outlets_id and the parent distributor's name, and always hide
                // view-distributor.
                itemView.viewDistributor.visibility = View.GONE
                itemView.distributorId.text = getItem(adapterPosition)?.outlets_id
                itemView.distributorLayout.visibility = View.VISIBLE
                itemView.rootName.text = getItem(adapterPosition)?.distributorName
                itemView.dealerLayout.hideForKenyaClient()

                // Non-employees see product assignment. For example, 3 product_info entries show
                // "3" and "Add more >>>", while a null or empty list hides the count and shows
                // "Assign >>>".
                if (!PreferenceUtils.instance.isEmployee) {
                    // The Elvis operator binds tighter than <=, so a null list counts as size 0
                    // here.
                    if (getItem(adapterPosition)?.product_info.isNullOrEmpty() || getItem(adapterPosition)?.product_info?.size ?: 0 <= 0) {
                        itemView.productsCount.visibility = View.GONE
                        itemView.assignText.text = "Assign >>>"
                    } else {
                        itemView.productsCount.visibility = View.VISIBLE
                        itemView.productsCount.text =
                            getItem(adapterPosition)?.product_info?.size.toString()
                        itemView.assignText.text = "Add more >>>"
                    }
                    itemView.assignProductLayout.visibility = View.VISIBLE
                } else {
                    itemView.assignProductLayout.visibility = View.GONE
                }

                // Labels depend on is_authorised. Any value other than "1" or "0" leaves idText
                // and nameText as they were from the last bind.
                if (BuildConfig.APPLICATION_ID == "example.client.tracker") {
                    itemView.distText.text = "Dealer Name"
                    if (getItem(adapterPosition)?.is_authorised == "1") {
                        itemView.idText.text = "Authorised Retailer ID"
                        itemView.nameText.text = "Authorised Retailer Name"
                    }
                    if (getItem(adapterPosition)?.is_authorised == "0") {
                        itemView.idText.text = "Retailer ID"
                        itemView.nameText.text = "Retailer Name"
                    }
                } else {
                    itemView.idText.text = "Outlet ID"
                    itemView.nameText.text = "Outlet Name"
                    itemView.distText.text = M.getDistributorTitle(false) + " Name"
                }
            }
            itemView.distributorName.text = getItem(adapterPosition)?.name
            itemView.dealerCategory.text = getItem(adapterPosition)?.dealer_category
            itemView.personName.text = getItem(adapterPosition)?.concernedPerson
            itemView.mobile.text = getItem(adapterPosition)?.phone
            // A non-empty count other than "0" fills the outlets_view string and makes the button
            // clickable. For example, "5" shows that string with 5. An empty, null or "0" count
            // shows "No Outlet".
            if (!TextUtils.isEmpty(getItem(adapterPosition)?.outletsCount) && getItem(adapterPosition)?.outletsCount != "0") {
                itemView.btnViewOutlets.text =
                    itemView.context.getString(R.string.outlets_view, getItem(adapterPosition)?.outletsCount)
                itemView.btnViewOutlets.isClickable = true
            } else {
                itemView.btnViewOutlets.text = "No Outlet"
                itemView.btnViewOutlets.isClickable = false
            }

            // Only status "1" counts as visited (green). Null, empty or any other value shows "Not
            // Visited" in red.
            if (!TextUtils.isEmpty(getItem(adapterPosition)?.status) && getItem(adapterPosition)?.status == "1") {
                itemView.visitStatus.text = "Visited"
                itemView.visitStatus.setTextColor(color(itemView.context, R.color.btn_green))
            } else {
                itemView.visitStatus.text = "Not Visited"
                itemView.visitStatus.setTextColor(color(itemView.context, R.color.red))
            }


            // Without an address the row offers location tagging and hides ordering. With an
            // address it does the opposite. Later checks may change btnPlace again.
            if (TextUtils.isEmpty(getItem(adapterPosition)?.address)) {
                itemView.address.text = "-"
                itemView.tagLocation.visibility = View.VISIBLE
                itemView.btnPlace.visibility = View.GONE
            } else {
                itemView.address.text = getItem(adapterPosition)?.address
                itemView.tagLocation.visibility = View.GONE
                itemView.btnPlace.visibility = View.VISIBLE
            }
            // Employees never see the assign button, and the distance line only shows when an
            // address exists.
            if (PreferenceUtils.instance.isEmployee) {
                itemView.btnAssign.visibility = View.GONE
                if (TextUtils.isEmpty(getItem(adapterPosition)?.address)) {
                    itemView.distance.visibility = View.GONE
                } else itemView.distance.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(getItem(adapterPosition)?.distance)){
                    itemView.distance.text = getItem(adapterPosition)?.address
                    // The case-insensitive compare also matches the lowercase "outlets" response
                    // used elsewhere.
                    if ("Outlets".equals(getItem(adapterPosition)?.response, true)){
                        val distance = getItem(adapterPosition)?.distance?.toDouble() ?: -1.0
                         // An outlet radius of 0 or missing means no limit. The distance is shown
                         // in green and ordering stays allowed.
                         if((PreferenceUtils.instance.getoutletorderRadius()?.toInt() ?: 0)==0){
                            itemView.distance.text = DecimalFormat("##.##").format(
                                distance
                            ) + " meters away"
                             itemView.distance.setTextColor(
                                 ContextCompat.getColor(
                                     itemView.context,
                                     R.color.btn_green
                                 )
                             )
                            itemView.btnPlace.visibility = View.VISIBLE
                        }else{
                            // Elvis binds tighter than <, so this compares against the radius, or
                            // 1 if it is null. For example, with radius 100, a distance of 45.678
                            // shows "45.68 meters away" in green with ordering allowed. A distance
                            // of 250 shows M.getFormattedDistance(250.0) in red with ordering
                            // hidden.
                            if(distance>-1 && distance < PreferenceUtils.instance.getoutletorderRadius()?.toInt() ?: 1){
                                itemView.distance.text = DecimalFormat("##.##").format(
                                    distance
                                ) + " meters away"
                                itemView.distance.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.btn_green
                                    )
                                )
                                itemView.btnPlace.visibility = View.VISIBLE
                            } else{
                                itemView.distance.text = M.getFormattedDistance(distance)
                                itemView.distance.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.red
                                    )
                                )
                                itemView.btnPlace.visibility = View.GONE

                            }

                        }
                    }else{
                        // Non-outlet rows use distributorRadius instead. An empty value or 0 means
                        // no limit, and the null case is caught by TextUtils.isEmpty before toInt
                        // runs.
                        val distance = getItem(adapterPosition)?.distance?.toDouble() ?: -1.0
                        if (!TextUtils.isEmpty(PreferenceUtils.instance.distributorRadius) && PreferenceUtils.instance.distributorRadius?.toInt() != 0) {
                            if (distance>-1 && distance < PreferenceUtils.instance.distributorRadius?.toInt() ?: 1){
                                itemView.distance.text = DecimalFormat("##.##").format(
                                    distance
                                ) + " meters away"
                                itemView.distance.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.btn_green
                                    )
                                )
                                itemView.btnPlace.visibility = View.VISIBLE
                            }else{
                                itemView.distance.text = M.getFormattedDistance(distance)
                                itemView.distance.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.red
                                    )
                                )
                                itemView.btnPlace.visibility = View.GONE
                            }
                        }else{
                            itemView.distance.text = DecimalFormat("##.##").format(
                                distance
                            ) + " meters away"
                            itemView.distance.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.btn_green
                                )
                            )
                            itemView.btnPlace.visibility = View.VISIBLE
                        }

                    }
                }else{
                    // With no distance value, the row shows "-" in red and ordering is not
                    // offered.
                    itemView.distance.text = "-"
                    itemView.distance.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red
                        )
                    )
                    itemView.btnPlace.visibility = View.GONE
                }
            } else {
                // For non-employees both buttons start hidden here. The distributor and admin
                // checks below can show btnPlace again.
                if (isView) {
                    itemView.btnPlace.visibility = View.GONE
                    itemView.btnAssign.visibility = View.GONE
                } else {
                    itemView.btnPlace.visibility = View.GONE
                    itemView.btnAssign.visibility = View.GONE
                }


            }

            // Checked state comes from an id match against selected. For distributor rows, the
            // view-outlets button only shows while the row is selected.
            if (contains(getItem(adapterPosition)!!)) {
                itemView.checkBox.isChecked = true
                if (getItem(adapterPosition)?.response == "distributor") {
                    itemView.btnViewOutlets.visibility = View.VISIBLE
                }
            } else {
                itemView.checkBox.isChecked = false
                if (getItem(adapterPosition)?.response == "distributor") {
                    itemView.btnViewOutlets.visibility = View.GONE
                }
            }
            // Distributor-role users always get the order-list button, whatever the address or
            // distance checks decided.
            if (PreferenceUtils.instance.isDistributor) {
                itemView.btnPlace.visibility = View.VISIBLE
                itemView.btnPlace.text = "View Orders>>>"
            }
            // For admins, btnPlace and viewDistributor are never shown together. Distributor rows
            // in non-view mode show viewDistributor and so hide ordering, while outlet rows
            // (viewDistributor hidden at the top) show "View Orders>>>".
            if (PreferenceUtils.instance.isAdmin) {
                if (itemView.viewDistributor.visibility == View.VISIBLE) {
                    itemView.btnPlace.visibility = View.GONE
                } else {
                    itemView.btnPlace.visibility = View.VISIBLE
                    itemView.btnPlace.text = "View Orders>>>"
                }
            }
            // Only the exact value "1" shows the pending marker.
            if (getItem(adapterPosition)?.is_pending == "1") {
                itemView.isPending.visibility = View.VISIBLE
            } else {
                itemView.isPending.visibility = View.GONE
            }
            // dist_status maps "0" to yellow Pending, "1" to green Approved and "2" to red
            // Rejected. Any other value, including null, hides the status section.
            if (getItem(adapterPosition)?.dist_status == "0") {
                itemView.statusLayout.visibility = View.VISIBLE
                itemView.status.text = "Pending"
                itemView.status.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.chkbox_tint_state_yellow
                    )
                )
            } else if (getItem(adapterPosition)?.dist_status == "1") {
                itemView.statusLayout.visibility = View.VISIBLE
                itemView.status.text = "Approved"
                itemView.status.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.green
                    )
                )
            } else if (getItem(adapterPosition)?.dist_status == "2") {
                itemView.statusLayout.visibility = View.VISIBLE
                itemView.status.text = "Rejected"
                itemView.status.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red
                    )
                )
            } else {
                itemView.statusLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Linear scan matching on id, not object equality, so a different instance with the same id
     * counts as selected.
     */
    fun contains(item: GetDistributorModel): Boolean {
        for (model in selected) {
            if (item.id == model.id) {
                return true
            }
        }
        return false
    }

    /**
     * Removes every entry with a matching id, using the iterator so removal during the loop does
     * not throw ConcurrentModificationException. It does not redraw rows, so the caller must
     * refresh.
     */
    fun removeItem(item: GetDistributorModel) {
        val iterator = selected.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (item.id == model.id) {
                iterator.remove()
            }
        }
    }

    /**
     * Changes selected in place, so the setter does not run, then redraws every row itself. If
     * arrayList is empty, select-all leaves nothing selected.
     */
    fun setSelectAll(selectAll: Boolean) {
        if (selectAll) {
            selected.clear()
            selected.addAll(arrayList)
        } else {
            selected.clear()
        }
        notifyDataSetChanged()
    }
}
