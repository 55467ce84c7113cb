/*
 * Runs HomeActivity against a MockWebServer that serves a small distributor list held in rows, so
 * a delete on the server changes what the next load returns. requests keeps every request for the
 * asserts.
 */
package cylanor.my.distributor.tracker

import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.adapter_item_distributor.view.*
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import cylanor.my.distributor.tracker.activities.HomeActivity
import cylanor.my.distributor.tracker.api.APIService

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val server = MockWebServer()
    private val rows = mutableListOf("A", "B")
    private val requests = mutableListOf<RecordedRequest>()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // body.clone() reads a copy and leaves the body whole for the test to read again.
                // The id is the form value between "id=" and the next "&".
                if (request.path == "/delete_distributor") rows.remove(request.body.clone().readUtf8().substringAfter("id=").substringBefore("&"))
                val page = request.requestUrl!!.queryParameter("page")
                // Page 1, or a request with no page, gets the current rows. Any later page gets no
                // rows, with "0" and "No more".
                return if (page == "1" || page == null) answer(rows.map { """{"id":"$it","name":"Name $it","response":"distributor","address":"Road $it"}""" }) else answer(emptyList(), "0", "No more")
            }
        }
        server.start()
        // This is set before any test builds the activity, so the activity's requests reach this
        // server.
        APIService.baseUrl = server.url("/").toString()
        signIn("admin", "7")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun start(): RecyclerView {
        val list = Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.list)
        // Waits until row 1 reads "Name B", meaning both rows have loaded and been bound.
        waitFor { layOut(list); list.findViewHolderForAdapterPosition(1)?.itemView?.distributorName?.text == "Name B" }
        return list
    }

    @Test
    fun launcherShowsTheSignedInUsersRows() {
        val list = start()
        val url = requests.first().requestUrl!!
        assertEquals("/distributors", url.encodedPath())
        assertEquals("7", url.queryParameter("user_id"))
        assertEquals("admin", url.queryParameter("user_type"))
        assertEquals("Name A", list.row(0).distributorName.text)
        assertEquals("Road A", list.row(0).address.text)
    }

    @Test
    fun deletingARowReachesTheApiAndReloads() {
        val list = start()
        list.row(0).options.performClick()
        clickMenuItem("Delete")
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.delete).performClick()
        // Row 0 turning into B shows that the list loaded again after the server dropped A.
        waitFor { layOut(list); list.findViewHolderForAdapterPosition(0)?.itemView?.distributorName?.text == "Name B" }
        assertEquals("id=A&response=distributor", requests.first { it.path == "/delete_distributor" }.body.readUtf8())
    }
}
