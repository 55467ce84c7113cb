/*
 * Gives several screens one shared behavior. Each is opened through a companion helper that sets
 * an action name plus string or parcelable extras, and when created it only shows those values in
 * its title. The subclasses differ only in the action and the extra keys their helpers pass to
 * start.
 */
package cylanor.my.distributor.tracker.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.models.RouteListResponse

/**
 * Stand-in for the screens whose forms are not in this code: each is started with what its
 * caller hands it and shows that in its title, no more.
 */
open class StandInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Extras are read in sorted key order and null ones are dropped, so the title does not
        // depend on the order the caller listed the pairs. Example: id "7", name "Shop", response
        // null and userId "3" give "7 Shop 3".
        val values = extras?.keySet()?.sorted()?.mapNotNull { extras.get(it)?.toString() } ?: emptyList()
        // The action comes first when set, so adminView with those extras shows "adminView 7 Shop
        // 3".
        title = (listOfNotNull(intent.action) + values).joinToString(" ")
    }

    companion object {
        /** Starts [screen] with [action] and the given values as extras. */
        fun start(context: Context, screen: Class<*>, action: String, vararg values: Pair<String, Any?>) {
            val intent = Intent(context, screen).setAction(action)
            for ((key, value) in values) {
                // Each value must be Parcelable, a String or null; any other type fails the cast.
                // A null is stored as a null String and later left out of the title.
                if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as String?)
            }
            context.startActivity(intent)
        }
    }
}

class AddDistributorActivity : StandInActivity() {
    companion object {
        /**
         * A null model leaves only the action, so the title reads "update".
         */
        fun update(context: Context, model: GetDistributorModel?) = start(context, AddDistributorActivity::class.java, "update", "model" to model)
    }
}

class AddOutletActivity : StandInActivity() {
    companion object {
        fun view(context: Context, model: GetDistributorModel?) = start(context, AddOutletActivity::class.java, "view", "model" to model)

        fun update(context: Context, model: GetDistributorModel?) = start(context, AddOutletActivity::class.java, "update", "model" to model)
    }
}

class PlaceOrderActivity : StandInActivity() {
    companion object {
        /**
         * Keys sort as id, name, response, userId, and that is the order their values appear in
         * the title.
         */
        fun showEditDelete(context: Context, id: String?, response: String?, userId: String?, name: String?) =
            start(context, PlaceOrderActivity::class.java, "showEditDelete", "id" to id, "response" to response, "userId" to userId, "name" to name)

        fun adminView(context: Context, id: String?, response: String?, userId: String?, name: String?) =
            start(context, PlaceOrderActivity::class.java, "adminView", "id" to id, "response" to response, "userId" to userId, "name" to name)
    }
}

class AddRoutePlanActivity : StandInActivity() {
    companion object {
        fun startUpdate(context: Context, model: RouteListResponse.RouteListModel) = start(context, AddRoutePlanActivity::class.java, "update", "model" to model)
    }
}
