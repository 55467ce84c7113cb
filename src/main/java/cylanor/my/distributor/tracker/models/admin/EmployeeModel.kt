/*
 * Employee contact details; every field is nullable and defaults to null.
 */
package cylanor.my.distributor.tracker.models.admin

data class EmployeeModel(
    val id: String? = null,
    val name: String? = null,
    val designation: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val address: String? = null
)
