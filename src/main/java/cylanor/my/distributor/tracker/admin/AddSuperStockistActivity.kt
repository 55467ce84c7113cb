/*
 * Opens the super stockist screen with action "update" and the record under key "model", so its
 * title shows the action and the record's text form.
 */
package cylanor.my.distributor.tracker.admin

import android.content.Context
import cylanor.my.distributor.tracker.activities.StandInActivity
import cylanor.my.distributor.tracker.models.GetDistributorModel

class AddSuperStockistActivity : StandInActivity() {
    companion object {
        fun update(context: Context, model: GetDistributorModel) = start(context, AddSuperStockistActivity::class.java, "update", "model" to model)
    }
}
