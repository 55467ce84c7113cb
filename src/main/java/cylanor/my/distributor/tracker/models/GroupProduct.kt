/*
 * The beats answer. Gson reads its JSON key data into groupProductList through the field
 * annotation.
 */
package cylanor.my.distributor.tracker.models

import com.google.gson.annotations.SerializedName

data class GroupProduct(
    val success: String?,
    val message: String?,
    @field:SerializedName("data")
    val groupProductList: List<GroupProductList>?
)

data class GroupProductList(val id: String?, val name: String?)
