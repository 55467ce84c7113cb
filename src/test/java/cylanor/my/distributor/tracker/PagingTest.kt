/*
 * Tests the app's paging data source factories against a local MockWebServer that stands in for
 * the API. setUp starts the server, points APIService at it and signs in an employee with id 5
 * before any factory is built. The helper firstPage builds a PagedList the way a screen would and
 * waits for page 1. The helper source reaches the factory's latest data source by reflection, so
 * tests can read its network state and call retry. A last test round-trips GetDistributorModel
 * through a Parcel.
 */
package cylanor.my.distributor.tracker

import android.os.Parcel
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import cylanor.my.distributor.tracker.adpaters.AttachmentListAdapter
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.models.ProductListResponse
import cylanor.my.distributor.tracker.repo.DataSourcePageParent
import cylanor.my.distributor.tracker.repo.GitHubTechnicalDSF
import cylanor.my.distributor.tracker.repo.Status
import cylanor.my.distributor.tracker.repo.inMemory.byItem.*

@RunWith(RobolectricTestRunner::class)
class PagingTest {
    private val server = MockWebServer()
    // Every factory gets this one disposable container; the tests never clear it.
    private val d = CompositeDisposable()

    @Before
    fun setUp() {
        server.start()
        // This must run after start(), because url() needs the bound port, and before any factory
        // sends a request.
        APIService.baseUrl = server.url("/").toString()
        // The beat factory is given no user id, so the user_id 5 the first test expects for it is
        // the one stored here.
        signIn("employee", "5")
    }

    @After
    fun tearDown() = server.shutdown()

    /** Builds the list as a screen does, one row a page; returns it once page 1 has arrived. */
    @Suppress("UNCHECKED_CAST")
    private fun firstPage(factory: DataSource.Factory<Int, *>): PagedList<Any> {
        // With a page size and initial hint of 1, the first load is exactly page 1. A prefetch
        // distance of 1 makes loadAround(0) fetch page 2. With placeholders off, size counts only
        // the rows that have loaded.
        val config = PagedList.Config.Builder().setPageSize(1).setInitialLoadSizeHint(1).setPrefetchDistance(1).setEnablePlaceholders(false).build()
        var list: PagedList<Any>? = null
        // The LiveData builds and loads its list only while it has an observer, so the observer is
        // kept for the whole test.
        LivePagedListBuilder(factory as DataSource.Factory<Int, Any>, config).build().observeForever { list = it }
        waitFor { list?.size == 1 }
        return list!!
    }

    /** The data source that the factory made last, as a screen reaches it. */
    private fun source(factory: DataSource.Factory<Int, *>) =
        (factory.javaClass.getMethod("getMutableLiveData").invoke(factory) as LiveData<*>).value as DataSourcePageParent<*, *>?

    @Test
    fun eachFactoryPagesFromOneWithItsValues() {
        val requests = mutableListOf<RecordedRequest>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // The row id and name echo the request, so a request for /beats?page=2 answers a
                // row named "beats-2".
                val row = request.requestUrl!!.encodedPath().trim('/') + "-" + request.requestUrl!!.queryParameter("page")
                return answer(listOf("""{"id":"$row","name":"$row"}"""))
            }
        }
        val span = mapOf("start" to "2024-05-01", "end" to "2024-05-31")
        // Each case pairs a factory with the query it must send. The first key is the path, with
        // an empty value, so that mapOf order keeps it first even after adding span.
        val cases = listOf(
            GithubBeatListDSF(d, "tea") to mapOf("beats" to "", "user_id" to "5", "search" to "tea"),
            GithubGroupListDSF(d) to mapOf("groups" to ""),
            GitHubTechnicalDSF(d, "2", "ravi") to mapOf("technicals" to "", "user_id" to "2", "search" to "ravi"),
            GitHubConsolidateAttendanceDSF(d, "2024-05-01", "2024-05-31", "1") to mapOf("attendance" to "", "admin_id" to "1") + span,
            GitHubConsolidateAllowanceDSF(d, "2", "2024-05-01", "2024-05-31") to mapOf("allowances" to "", "user_id" to "2") + span,
            GitHubConsolidateLeavesDSF(d, "2", "2024-05-01", "2024-05-31", "sick") to mapOf("leaves" to "", "user_id" to "2", "type" to "sick") + span,
            GitHubConsolidateTaskDSF(d, "2", "2024-05-01", "2024-05-31") to mapOf("tasks" to "", "user_id" to "2") + span,
            GitHubDistEnquiryViewDSF(d, "2", "2024-05-01", "2024-05-31", "orders") to mapOf("enquiries" to "", "user_id" to "2", "table" to "orders") + span,
            GitHubDistListDSF(d, "1", "admin", "12.9", "77.5", "100", "outlets", "mg") to
                mapOf("distributors" to "", "user_id" to "1", "user_type" to "admin", "lat" to "12.9", "lon" to "77.5", "radius" to "100", "type" to "outlets", "search" to "mg"),
            GitHubDistProductListDSF(d, "2", "soap") to mapOf("products" to "", "user_id" to "2", "search" to "soap"),
            GitHubRouteOutletsDSF(d, "9", "1", "12.9", "77.5", "100", "2", "2024-05-01") to
                mapOf("route_outlets" to "", "plan_id" to "9", "status" to "1", "lat" to "12.9", "lon" to "77.5", "radius" to "100", "user_id" to "2", "created" to "2024-05-01"),
            GitHubTodayTaskDSF(d, "2") to mapOf("today_tasks" to "", "user_id" to "2"))
        for ((factory, values) in cases) {
            // Clearing here means take(2) below sees only this factory's page 1 and page 2
            // requests.
            requests.clear()
            val path = values.keys.first()
            val list = firstPage(factory)
            list.loadAround(0)
            waitFor { list.size == 2 }
            // The name is cut out of the row's toString, so "…name=beats-1)" yields "beats-1".
            assertEquals(listOf("$path-1", "$path-2"), list.map { it.toString().substringAfter("name=").substringBefore(")") })
            requests.take(2).forEachIndexed { i, request ->
                val url = request.requestUrl!!
                assertEquals("/$path", url.encodedPath())
                assertEquals("${i + 1}", url.queryParameter("page"))
                // The path key is dropped, and every other key must match exactly. The message
                // names the path and key that failed.
                for ((key, value) in values - path) assertEquals("$path $key", value, url.queryParameter(key))
            }
        }
    }

    @Test
    fun aFailedPageShowsTheServersMessageAndRetryLoadsItAgain() {
        // The second factory gets nulls for all of its optional arguments, so the failure path is
        // also tried without them.
        for (factory in listOf(GithubBeatListDSF(d, ""), GitHubDistListDSF(d, "1", "admin", null, null, null, null, null))) {
            // The four answers are used in order: a failure reported through success "0" with HTTP
            // 200, then page 1 on retry, then an HTTP 500 for page 2, then page 2 on the second
            // retry.
            server.enqueue(answer(emptyList(), "0", "Nothing yet"))
            server.enqueue(answer(listOf("""{"id":"1","name":"one"}""")))
            server.enqueue(MockResponse().setResponseCode(500))
            server.enqueue(answer(listOf("""{"id":"2","name":"two"}""")))
            var list: PagedList<Any>? = null
            LivePagedListBuilder(factory as DataSource.Factory<Int, Any>, PagedList.Config.Builder().setPageSize(1).setEnablePlaceholders(false).build())
                .build().observeForever { list = it }
            waitFor { source(factory)?.networkState?.value?.status == Status.FAILED }
            // The state carries the server's message, not a fixed text.
            assertEquals("Nothing yet", source(factory)?.networkState?.value?.message)
            source(factory)!!.retry()
            waitFor { list?.size == 1 }
            list!!.loadAround(0)
            waitFor { source(factory)?.networkState?.value?.status == Status.FAILED }
            // A failed page adds no rows, so the list still holds only page 1.
            assertEquals(1, list!!.size)
            source(factory)!!.retry()
            waitFor { list!!.size == 2 }
            assertEquals(Status.SUCCESS, source(factory)?.networkState?.value?.status)
        }
    }

    @Test
    fun distributorKeepsEveryFieldAndNullVersusEmptyListsThroughAParcel() {
        val strings = (1..37).map { "v$it" }.toTypedArray()
        // The constructor is picked by its count of 39 parameters: the 37 strings, then the two
        // lists.
        val constructor = GetDistributorModel::class.java.constructors.first { it.parameterCount == 39 }
        // Three pairs: both lists filled, then null with empty, then empty with null. This checks
        // that null and empty stay apart in each list position.
        for (lists in listOf(arrayOf(listOf(AttachmentListAdapter.ResumeModel("a", "cv.pdf")), arrayListOf(ProductListResponse.ProductListModel("p", "soap"))), arrayOf(null, arrayListOf<Any>()), arrayOf(emptyList<Any>(), null))) {
            val model = constructor.newInstance(*strings, *lists) as GetDistributorModel
            val parcel = Parcel.obtain()
            model.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so it must be rewound before
            // createFromParcel reads.
            parcel.setDataPosition(0)
            assertEquals(model, GetDistributorModel.CREATOR.createFromParcel(parcel))
        }
    }
}
