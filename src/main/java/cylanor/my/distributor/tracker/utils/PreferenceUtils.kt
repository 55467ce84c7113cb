/*
 * Holds the one shared-preferences handle, set by App, and reads the user's values from it on
 * every get, so a new sign-in takes effect at once. A missing key gives null, and then every role
 * check is false.
 */
package cylanor.my.distributor.tracker.utils

import android.content.SharedPreferences

/**
 * The signed-in user, as the sign-in stored it in the default shared preferences: user_id,
 * user_type ("admin", "employee" or "distributor"), distributor_radius and outlet_order_radius.
 */
class PreferenceUtils private constructor() {
    /** Set by App when the process starts. */
    lateinit var preferences: SharedPreferences

    val userId: String? get() = preferences.getString("user_id", null)
    val userType: String? get() = preferences.getString("user_type", null)
    val isAdmin: Boolean get() = userType == "admin"
    val isEmployee: Boolean get() = userType == "employee"
    val isDistributor: Boolean get() = userType == "distributor"
    val distributorRadius: String? get() = preferences.getString("distributor_radius", null)

    fun getoutletorderRadius(): String? = preferences.getString("outlet_order_radius", null)

    companion object {
        // @JvmField exposes instance to Java as a static field, alongside getInstance.
        @JvmField
        val instance = PreferenceUtils()

        fun getInstance() = instance
    }
}
