/*
 * Grants the location permission, feeds a location fix to the shadow LocationManager, builds
 * HomeActivity, then waits on its adapter and prints each row through describe. The system
 * properties are read once at the start. Every property except radius has a default, so an unset
 * radius reaches signIn as null.
 */
package cylanor.my.distributor.tracker

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import cylanor.my.distributor.tracker.activities.HomeActivity
import cylanor.my.distributor.tracker.adpaters.DistributorListAdapter
import cylanor.my.distributor.tracker.repo.Status

/**
 * Starts the app as its host would, not a test (run it with -Dtest=HomeLauncher, see README):
 * signs in the user -Duser of the role -Drole, gives the device the location -Dlat/-Dlon, starts
 * HomeActivity, waits for the first page from the API at -Dapi.url and prints the screen row by row:
 * the texts that show, and [the buttons] that show.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLauncher {
    @Test
    fun launch() {
        // The one radius property is passed for both radius arguments.
        signIn(System.getProperty("role", "admin"), System.getProperty("user", "1"), System.getProperty("radius"), System.getProperty("radius"))
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted before the activity is built and before the fix is simulated.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = System.getProperty("lat", "12.9716").toDouble()
        location.longitude = System.getProperty("lon", "77.5946").toDouble()
        location.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as DistributorListAdapter
        // The wait stops on the first rows or on a FAILED state, so an unreachable API still ends
        // it and the screen is printed.
        waitFor { layOut(list); adapter.currentList?.isNotEmpty() == true || adapter.networkState?.status == Status.FAILED }
        println("== ${activity.title}")
        // A position with no laid-out holder prints as null.
        for (i in 0 until adapter.itemCount) println("${i + 1}. " + list.findViewHolderForAdapterPosition(i)?.itemView?.let { describe(it) })
    }

    private fun describe(view: View): String = when {
        // A hidden view prints nothing, and neither does its subtree. Empty child results are
        // dropped before the rest are joined with " | ".
        view.visibility != View.VISIBLE -> ""
        view is ViewGroup -> (0 until view.childCount).map { describe(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" | ")
        // Button must be tested before TextView, because a Button is a TextView. With the order
        // swapped, buttons would print without brackets.
        view is Button -> "[${view.text}]"
        view is TextView -> view.text.toString()
        view is ImageView -> "[${view.contentDescription}]"
        else -> ""
    }
}
