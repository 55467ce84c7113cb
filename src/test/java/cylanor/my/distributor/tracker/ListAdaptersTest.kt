/*
 * Robolectric tests of the route plan, super stockist, selectable employee and task history
 * adapters. Each adapter is shown in a RecyclerView inside a plain AppCompatActivity. Deletes go
 * through APIService to a MockWebServer, with one queued answer per test. The helpers read back
 * the shown texts, the started intents, the dialog state and the checkbox state.
 */
package cylanor.my.distributor.tracker

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import cylanor.my.distributor.tracker.activities.*
import cylanor.my.distributor.tracker.admin.AddSuperStockistActivity
import cylanor.my.distributor.tracker.adpaters.*
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.*
import cylanor.my.distributor.tracker.models.admin.EmployeeModel
import cylanor.my.distributor.tracker.models.completeLists.TaskDetail

@RunWith(RobolectricTestRunner::class)
class ListAdaptersTest {
    private val server = MockWebServer()
    /**
     * The activity is built lazily, so a test that never touches ctx starts none.
     */
    private val ctx by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        APIService.baseUrl = server.url("/").toString()
        // Employee "7" is the owner that plan() rows name, so those plans count as the user's own.
        signIn("employee", "7")
    }

    @After
    fun tearDown() = server.shutdown()

    /** Texts of the shown views among [ids]. */
    private fun View.texts(vararg ids: Int) = ids.filter { shown(it) }.map { findViewById<TextView>(it).text.toString() }
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Reads the next started intent as its class name, its action and the extra under key, which
     * is "model" unless another key is given.
     */
    private fun started(key: String = "model") = shadowOf(ctx.application).nextStartedActivity.run { Triple(component!!.className, action, extras!![key]) }
    private fun RecyclerView.menu(i: Int, title: String) = row(i).findViewById<View>(R.id.options).performClick().also { clickMenuItem(title) }
    /**
     * Opens row i's Delete dialog, taps button and reports whether the dialog is still showing.
     */
    private fun RecyclerView.dialogOpenAfter(button: Int, i: Int = 0) = menu(i, "Delete").let { ShadowDialog.getLatestDialog().apply { findViewById<View>(button).performClick() }.isShowing }
    /** Deletes row 1 ("B"), the server answering [success]; lays out again. */
    private fun RecyclerView.confirmDelete(path: String, success: String = "1") = apply {
        // success is both the answer's flag and its message, so the toast text shows which answer
        // arrived.
        server.enqueue(answer(listOf(), success, success))
        assertFalse(dialogOpenAfter(R.id.delete, 1))
        // The toast is the only sign that the answer has come back, so the test waits for it
        // before reading the request.
        waitFor { ShadowToast.getTextOfLatestToast() == success }
        assertEquals("POST $path id=B", server.takeRequest().let { "${it.method} ${it.path} ${it.body.readUtf8()}" })
        layOut(this)
    }
    private fun <T> RecyclerView.rows(f: View.() -> T) = (0 until childCount).map { row(it).f() }
    /**
     * Sets the dates, location, message, route_plan, owner type and id, and plan_status "1". Tests
     * copy it to vary one field.
     */
    private fun plan(id: String = "B") = RouteListResponse.RouteListModel(id, "2024-03-05", "2024-03-09", "Pune", "Meet", "Beat", "employee", "7", "1")
    private fun plans(vararg p: RouteListResponse.RouteListModel) = show(RoutePlanAdapter(ctx, "7").apply { arrayList = arrayListOf(*p) })
    /**
     * Row A has every field set, and row B has only its id.
     */
    private fun stockists() = show(SuperStocklistAdapter(ctx, arrayListOf(GetDistributorModel(name = "A", phone = "9", address = "Rd", id = "A"), GetDistributorModel(id = "B"))))
    /**
     * E0 has every field filled, and E1 has only its id.
     */
    private fun employees(action: String?) = SelectableEmployeeAdapter(ctx, action).apply { arrayList = arrayListOf(EmployeeModel("E0", "N", "D", "@", "9", "R"), EmployeeModel("E1")) }.let { it to show(it) }
    /**
     * Lays out first, so the checkboxes show the adapter's latest state.
     */
    private fun RecyclerView.checked() = layOut(this).let { rows { findViewById<CheckBox>(R.id.checkBox).isChecked } }
    /**
     * details is how many TaskDetail entries the task gets, with null meaning no list at all.
     * previous is the task's previous-target flag.
     */
    private fun task(details: Int?, previous: String? = null) = TaskResponseNew.TaskModel("2024-03-05", "2024-03-09", "3", "2", details?.let { List(it) { TaskDetail("T", null) } }, previous)
    private fun tasks(vararg t: TaskResponseNew.TaskModel) = show(TaskHistoryAdapter(ctx, null).apply { arrayList = arrayListOf(*t) })

    @Test
    fun routePlanRowShowsThePlan() {
        val row = plans(plan()).row(0)
        // The yyyy-MM-dd dates read as "dd MMM yyyy", joined by " - ".
        assertEquals(listOf("05 Mar 2024 - 09 Mar 2024", "Pune", "Meet", "Beat"), row.texts(R.id.date, R.id.location, R.id.message, R.id.route_type))
        assertTrue(row.shown(R.id.options))
    }

    /**
     * Null and empty fields alike show "-".
     */
    @Test
    fun routePlanEmptyFieldsShowADash() =
        assertEquals(listOf("-", "-", "-"), plans(plan().copy(location = null, message = "", route_plan = "")).row(0).texts(R.id.location, R.id.message, R.id.route_type))

    /**
     * Options show only when both the user type and the admin id are the signed-in user's.
     */
    @Test
    fun routePlanOptionsHiddenOnOthersPlans() =
        assertEquals(listOf(false, false), plans(plan().copy(user_type = "admin"), plan().copy(admin_id = "8")).rows { shown(R.id.options) })

    /**
     * Status "1" is Approved in green, "2" is Rejected in red, and "0" is Waiting for approval in
     * yellow.
     */
    @Test
    fun routePlanStatusTextAndColour() = assertEquals(
        listOf("Approved" to R.color.btn_green, "Rejected" to R.color.red, "Waiting for approval" to R.color.chkbox_tint_yellow).map { it.first to ctx.getColor(it.second) },
        plans(plan(), plan().copy(plan_status = "2"), plan().copy(plan_status = "0")).rows { findViewById<TextView>(R.id.status).run { (if (visibility == View.VISIBLE) text.toString() else "gone") to currentTextColor } })

    @Test
    fun routePlanEditOpensTheForm() {
        plans(plan("A"), plan()).menu(1, "Edit")
        assertEquals(Triple(AddRoutePlanActivity::class.java.name, "update", plan()), started())
    }

    /**
     * Deleting B leaves only A, the Goa plan.
     */
    @Test
    fun routePlanDeleteConfirmedRemovesTheRow() = assertEquals(listOf(listOf("Goa")),
        plans(plan("A").copy(location = "Goa"), plan()).confirmDelete("/delete_route_plan").rows { texts(R.id.location) })

    /**
     * A "0" answer still closes the dialog but keeps both rows.
     */
    @Test
    fun refusedDeleteKeepsTheRow() = assertEquals(2, plans(plan("A"), plan()).confirmDelete("/delete_route_plan", "0").childCount)

    @Test
    fun cancelAndCloseOnlyDismiss() {
        val lists = listOf(plans(plan()), stockists())
        for (list in lists) for (button in listOf(R.id.cancel, R.id.close)) assertFalse(list.dialogOpenAfter(button))
        // Gives any stray request time to arrive before the count is checked.
        Thread.sleep(300)
        // Expects no requests, and both lists keep their 1 and 2 rows.
        assertEquals(0 to listOf(1, 2), server.requestCount to lists.map { layOut(it); it.childCount })
    }

    @Test
    fun routePlanRowClickListsItsOutlets() {
        // Clicking row 1 opens HomeActivity with that row's plan under route_plan.
        plans(plan("A"), plan()).row(1).performClick()
        assertEquals(Triple(HomeActivity::class.java.name, null, plan()), started("route_plan"))
    }

    @Test
    fun superStockistRowShowsItAndOptions() {
        val row = stockists().row(0)
        assertEquals(listOf("A", "9", "Rd"), row.texts(R.id.name, R.id.mobile, R.id.address))
        assertTrue(row.shown(R.id.options))
    }

    @Test
    fun superStockistEditOpensTheForm() {
        stockists().menu(1, "Edit")
        assertEquals(Triple(AddSuperStockistActivity::class.java.name, "update", GetDistributorModel(id = "B")), started())
    }

    /**
     * Deleting stockist B leaves only A.
     */
    @Test
    fun superStockistDeleteConfirmedRemovesTheRow() =
        assertEquals(listOf(listOf("A")), stockists().confirmDelete("/delete_super_stockist").rows { texts(R.id.name) })

    @Test
    fun employeeRowClickTogglesSelection() {
        val (adapter, list) = employees(null)
        assertEquals(listOf("E0", "N", "D", "@", "9", "R"), list.row(0).texts(R.id.id, R.id.name, R.id.designation, R.id.email, R.id.mobile, R.id.address))
        for (ids in listOf(listOf("E1"), listOf())) {
            list.row(1).performClick()
            // Row 0 stays unchecked while row 1 toggles on and then off, and selected follows it.
            assertEquals(listOf(false, ids.any()) to ids, list.checked() to adapter.selected.map { it.id })
        }
    }

    @Test
    fun disabledOrHiddenCheckboxIgnoresClicks() {
        // With either action, a row click checks nothing and selects nothing.
        for (action in listOf("notice_action", "View")) {
            val (adapter, list) = employees(action)
            list.row(0).performClick()
            assertEquals(listOf(false, false) to 0, list.checked() to adapter.selected.size)
        }
    }

    @Test
    fun selectAllChecksEveryRowOnce() {
        val (adapter, list) = employees(null)
        // Selecting all twice must not add any row twice, so selected equals arrayList exactly.
        repeat(2) { adapter.setSelectAll(true) }
        assertEquals(listOf(true, true) to adapter.arrayList, list.checked() to adapter.selected)
        adapter.setSelectAll(false)
        assertEquals(listOf(false, false), list.checked())
    }

    @Test
    fun taskHistoryRowShowsRangeAndCounts() = assertEquals(listOf("05 Mar 2024 to 09 Mar 2024", "3 Completed", "2 Pending", "2 Tasks"),
        tasks(task(2)).row(0).texts(R.id.date, R.id.completed, R.id.pending, R.id.total))

    /**
     * The total uses "Task" for both 0 and 1. With no details list, pending and total are hidden.
     */
    @Test
    fun taskTotalSingularAndHiddenWithoutDetails() = assertEquals(listOf(listOf("2 Pending", "0 Task"), listOf("2 Pending", "1 Task"), listOf()),
        tasks(task(0), task(1), task(null)).rows { texts(R.id.pending, R.id.total) })

    /**
     * A previous value of "1" gives the previous_target background, and any other value gives
     * white.
     */
    @Test
    fun previousTargetBackground() = assertEquals(listOf(R.color.previous_target, R.color.white).map(ctx::getColor),
        tasks(task(1, "1"), task(1, "0")).rows { (findViewById<View>(R.id.rootItem).background as android.graphics.drawable.ColorDrawable).color })
}
