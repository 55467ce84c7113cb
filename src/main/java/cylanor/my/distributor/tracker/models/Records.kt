/*
 * Gson-mapped records with nullable fields, some nested in holder classes that callers name as
 * outer types. ProductListModel and RouteListModel are Parcelable through @Parcelize, so they can
 * travel in intent extras, as route plans do into HomeActivity and the route plan form.
 */
package cylanor.my.distributor.tracker.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import cylanor.my.distributor.tracker.models.completeLists.TaskDetail

// Records that the lists page through. Those whose fields no line reads keep id and name.

data class Technical(val id: String?, val name: String?)

data class Attendence(val id: String?, val name: String?)

data class Leaves(val id: String?, val name: String?)

data class Model(val id: String?, val name: String?)

class Allowance {
    data class Allowance_list(val id: String?, val name: String?)
}

class ProductListResponse {
    @Parcelize
    data class ProductListModel(val id: String?, val name: String?) : Parcelable
}

class RouteListResponse {
    /**
     * Every field defaults to null, so a plan can be built from any subset of values. The property
     * names are written as the JSON keys because Gson maps by field name.
     */
    @Parcelize
    data class RouteListModel(
        val id: String? = null,
        val start_date: String? = null,
        val end_date: String? = null,
        val location: String? = null,
        val message: String? = null,
        val route_plan: String? = null,
        val user_type: String? = null,
        val admin_id: String? = null,
        val plan_status: String? = null
    ) : Parcelable
}

class TaskResponseNew {
    data class TaskModel(
        val fromDate: String? = null,
        val toDate: String? = null,
        val completed: String? = null,
        val pending: String? = null,
        val taskDetails: List<TaskDetail>? = null,
        val is_previous: String? = null
    )
}
