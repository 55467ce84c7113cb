/*
 * Shows one paged list of distributor records, chosen by the intent's extras: the signed-in user's
 * own list, one distributor's outlets, or one route plan's outlets. onCreate reads the device's
 * last known location once, picks a data source factory and hands it to a LivePagedListBuilder,
 * whose pages feed the adapter. The current source's networkState drives the adapter's footer row.
 * Row actions that change data send a request on the shared disposable and pass reload to send,
 * and reload invalidates the current source so the list loads again. Pending requests are cleared
 * in onDestroy.
 */
package cylanor.my.distributor.tracker.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.R
import cylanor.my.distributor.tracker.adpaters.DistributorListAdapter
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.models.RouteListResponse
import cylanor.my.distributor.tracker.repo.DataSourcePageParent
import cylanor.my.distributor.tracker.repo.inMemory.byItem.GitHubDistListDSF
import cylanor.my.distributor.tracker.repo.inMemory.byItem.GitHubRouteOutletsDSF
import cylanor.my.distributor.tracker.utils.M
import cylanor.my.distributor.tracker.utils.PreferenceUtils
import cylanor.my.distributor.tracker.utils.send

/**
 * The launcher: the signed-in user's distributors and outlets, or the outlets of the distributor
 * or route plan it was opened with.
 */
class HomeActivity : AppCompatActivity() {
    /**
     * Holds the requests started by row actions and is also handed to the source factory, so
     * onDestroy can clear them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * The current data source as the factory publishes it. It is set once in onCreate, before any
     * click can read it, and retry, reload and the footer's switchMap all read it.
     */
    private lateinit var source: LiveData<out DataSourcePageParent<Int, GetDistributorModel>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val prefs = PreferenceUtils.instance
        val distributor = intent.getParcelableExtra<GetDistributorModel>(DISTRIBUTOR)
        val plan = intent.getParcelableExtra<RouteListResponse.RouteListModel>(ROUTE_PLAN)
        // Null when fine-location permission is not granted or no enabled provider has a stored
        // location, and lat and lon are then null. The location is read only once, so a later tag
        // sends where the device was when the screen opened.
        val location = lastKnownLocation()
        val lat = location?.latitude?.toString()
        val lon = location?.longitude?.toString()
        // Title order: the distributor's name, else the plan's route_plan, else
        // M.getDistributorTitle(true). A distributor whose name is null also falls through to the
        // next choice.
        title = distributor?.name ?: plan?.route_plan ?: M.getDistributorTitle(true)
        // The third flag is true only when a route plan was passed. Tag and delete send their
        // request and pass reload as send's callback. Retry replays the current source's failed
        // load and does nothing when no load failed.
        val adapter = DistributorListAdapter(false, false, plan != null, prefs.userId,
            onCallClick = { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) },
            onLocationClick = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(it)))) },
            onTagLocationClick = { id, response -> disposable.send(this, APIService.employeeApi.tagLocation(id, response, lat, lon), ::reload) },
            onDelete = { id, response -> disposable.send(this, APIService.employeeApi.deleteDistributor(id, response), ::reload) },
            onRetryClick = { _, _ -> source.value?.retry() })
        // When both extras are present, the route plan wins over the distributor.
        val factory = if (plan != null) {
            GitHubRouteOutletsDSF(disposable, plan.id, null, lat, lon, prefs.distributorRadius, prefs.userId, null).also { source = it.mutableLiveData }
        } else {
            // Without a distributor, this lists for the signed-in user with the stored user type
            // and type null. With one, it uses that distributor's id, user type "distributor" and
            // type "outlets".
            GitHubDistListDSF(disposable, distributor?.id ?: prefs.userId, if (distributor == null) prefs.userType else "distributor",
                lat, lon, prefs.distributorRadius, distributor?.let { "outlets" }, null).also { source = it.mutableLiveData }
        }
        findViewById<RecyclerView>(R.id.list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Each new PagedList, including the one built after reload invalidates the source,
        // replaces the adapter's list.
        LivePagedListBuilder(factory, PAGE_SIZE).build().observe(this, Observer { adapter.submitList(it) })
        // switchMap re-subscribes whenever source takes a new value, so the footer always follows
        // the source currently held there.
        Transformations.switchMap(source) { it.networkState }.observe(this, Observer { adapter.networkState = it })
    }

    private fun reload() {
        // Invalidating makes the LivePagedList ask the factory for a new source and start again
        // from the first page. It does nothing while source has no value.
        source.value?.invalidate()
    }

    private fun lastKnownLocation(): Location? {
        // Coarse permission alone is not enough; without fine permission no location is read.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Enabled providers are tried in the order the system returns them, and the first stored
        // location wins. No new location is requested.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so that no pending request's callback runs against the
        // finished activity.
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        private const val DISTRIBUTOR = "distributor"
        private const val ROUTE_PLAN = "route_plan"
        /**
         * The page size given to the list builder.
         */
        private const val PAGE_SIZE = 10

        /** Lists the outlets of the given distributor. */
        fun getDistributor(context: Context, model: GetDistributorModel): Intent? =
            Intent(context, HomeActivity::class.java).putExtra(DISTRIBUTOR, model)

        /** Lists the outlets of the given route plan. */
        fun getRoutePlan(context: Context, plan: RouteListResponse.RouteListModel): Intent =
            Intent(context, HomeActivity::class.java).putExtra(ROUTE_PLAN, plan)
    }
}
