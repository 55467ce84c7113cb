/*
 * Holds one distributor or dealer record as parsed from JSON by Gson and passes it between Android
 * components as a Parcelable. Gson maps the annotated fields from the snake_case keys named in
 * their annotations, while the unannotated fields are matched by their own property names.
 * writeToParcel flattens every property in constructor order, and Creator reads them back
 * positionally in that same order, so the two must be changed together. The companion object
 * exposes the CREATOR that Parcel looks up and a DiffUtil callback that compares items by id first
 * and then by full data-class equality.
 */
package cylanor.my.distributor.tracker.models

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import cylanor.my.distributor.tracker.adpaters.AttachmentListAdapter

/**
 * Being a data class, equals and hashCode cover every constructor property, including the two
 * lists and the mutable add_status and dist_status, so changing either var changes how the item
 * compares.
 */
data class GetDistributorModel(
    @field:SerializedName("address")
    val address: String? = null,

    @field:SerializedName("super_stockist_id")
    val super_stockist_id: String? = null,

    @field:SerializedName("super_stockist_name")
    val super_stockist_name: String? = null,

    @field:SerializedName("distance")
    val distance: String? = null,

    @field:SerializedName("lattitude")
    val lattitude: String? = null,

    @field:SerializedName("phone")
    val phone: String? = null,

    @field:SerializedName("created")
    val created: String? = null,

    @field:SerializedName("admin_id")
    val adminId: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("branch")
    val branch_name: String? = null,

    @field:SerializedName("concerned_person")
    val concernedPerson: String? = null,

    @field:SerializedName("updated")
    val updated: String? = null,

    @field:SerializedName("longitude")
    val longitude: String? = null,

    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("user_id")
    val userId: String? = null,

    @field:SerializedName("distributor_id")
    val distributorId: String? = null,

    @field:SerializedName("distributor_name")
    val distributorName: String? = null,

    @field:SerializedName("outlets_count")
    val outletsCount: String? = null,

    @field:SerializedName("assigned_status")
    val assignedStatus: String? = null,

    val outlets_id: String? = null,
    val response: String? = null,
    val status: String? = null,
    val is_pending: String? = null,
    val email: String? = null,
    val password: String? = null,
    val whatsapp_number: String? = null,
    val gst_number: String? = null,
    val dealer_area: String? = null,
    val street_address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val pincode: String? = null,
    val dealer_category: String? = null,
    var add_status: String? = null,
    var dist_status: String? = null,
    val is_authorised: String? = null,
    val attachments: List<AttachmentListAdapter.ResumeModel?>? = null,
    val product_info: ArrayList<ProductListResponse.ProductListModel?>? = null
) : Parcelable {
    // Returning 0 declares that the flattened content holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes 37 strings, from address through is_authorised, in the exact order of the constructor
    // parameters, then attachments and then product_info; Creator reads positionally, so inserting
    // or moving a property means editing both methods identically.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeString(super_stockist_id)
        dest.writeString(super_stockist_name)
        dest.writeString(distance)
        dest.writeString(lattitude)
        dest.writeString(phone)
        dest.writeString(created)
        dest.writeString(adminId)
        dest.writeString(name)
        dest.writeString(id)
        dest.writeString(branch_name)
        dest.writeString(concernedPerson)
        dest.writeString(updated)
        dest.writeString(longitude)
        dest.writeString(type)
        dest.writeString(userId)
        dest.writeString(distributorId)
        dest.writeString(distributorName)
        dest.writeString(outletsCount)
        dest.writeString(assignedStatus)
        dest.writeString(outlets_id)
        dest.writeString(response)
        dest.writeString(status)
        dest.writeString(is_pending)
        dest.writeString(email)
        dest.writeString(password)
        dest.writeString(whatsapp_number)
        dest.writeString(gst_number)
        dest.writeString(dealer_area)
        dest.writeString(street_address)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(pincode)
        dest.writeString(dealer_category)
        dest.writeString(add_status)
        dest.writeString(dist_status)

        dest.writeString(is_authorised)
        // Each list is written as a presence flag, then a size and elements: two attachments give
        // 1, 2, item, item; an empty list gives 1, 0; null gives just 0, so empty and null stay
        // distinct after a round trip.
        if (attachments != null) {
            dest.writeInt(1)
            dest.writeInt(attachments.size)
            for (i in attachments.indices) {
                // writeParcelable stores each element's class name with its data, and a null
                // element is written as null and read back as null.
                dest.writeParcelable(attachments[i], flags)
            }
        } else {
            dest.writeInt(0)
        }
        // product_info uses the same flag, size and elements layout, placed after the attachments
        // block.
        if (product_info != null) {
            dest.writeInt(1)
            dest.writeInt(product_info.size)
            for (i in product_info.indices) {
                dest.writeParcelable(product_info[i], flags)
            }
        } else {
            dest.writeInt(0)
        }
    }

    // Rebuilds the object by passing reads straight into the constructor, so each readString here
    // lines up with one writeString above by position alone.
    class Creator : Parcelable.Creator<GetDistributorModel> {
        override fun createFromParcel(source: Parcel): GetDistributorModel {
            return GetDistributorModel(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) {
                    // The size is present only when the flag was nonzero, and the list is presized
                    // to it before the elements are read.
                    val size = source.readInt()
                    val list: ArrayList<AttachmentListAdapter.ResumeModel?> = ArrayList(size)
                    repeat(size) {
                        // This class's class loader is passed so Parcel can resolve the element
                        // class by name; a null element stays null, which the nullable element
                        // type allows.
                        list.add(
                            source.readParcelable<AttachmentListAdapter.ResumeModel>(
                                GetDistributorModel::class.java.classLoader
                            )
                        )
                    }
                    list
                } else {
                    null
                },
                if (source.readInt() != 0) {
                    // Read after the attachments block because writeToParcel wrote it in that
                    // order; reading these out of order would misalign every following value.
                    val size = source.readInt()
                    val list: ArrayList<ProductListResponse.ProductListModel?> = ArrayList(size)
                    repeat(size) {
                        list.add(
                            source.readParcelable<ProductListResponse.ProductListModel>(
                                GetDistributorModel::class.java.classLoader
                            )
                        )
                    }
                    list
                } else {
                    null
                }, )
        }

        /**
         * Supplies correctly typed arrays, all entries null, for Parcel when it unflattens arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<GetDistributorModel?> {
            return arrayOfNulls(size)
        }

    }

    // Any code that renders this object through toString shows only the name, and a null name
    // becomes empty text instead of the word null.
    override fun toString(): String {
        return name ?: ""
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on the class, which is where Parcel looks for it
         * when recreating instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GetDistributorModel> = Creator()
        /**
         * Lets a list adapter tell moved or updated rows apart from new ones by comparing
         * successive lists of these records.
         */
        var diffCallBack: DiffUtil.ItemCallback<GetDistributorModel> =
            object : DiffUtil.ItemCallback<GetDistributorModel>() {
                override fun areItemsTheSame(
                    oldItem: GetDistributorModel, newItem: GetDistributorModel,
                ): Boolean {
                    // Identity rests on id alone, so two records with the same id count as one row
                    // even when other fields differ, and two records with null ids also match.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: GetDistributorModel, newItem: GetDistributorModel,
                ): Boolean {
                    // Uses data-class equality, so any differing property, including an element of
                    // either list compared by its own equals, marks the row as changed.
                    return oldItem == newItem
                }
            }
    }
}
