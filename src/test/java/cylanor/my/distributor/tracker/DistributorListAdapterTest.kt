/*
 * Robolectric tests of DistributorListAdapter, with one behaviour per test. shown wraps the rows
 * in an in-memory PositionalDataSource, submits them as a PagedList and lays them out in a
 * RecyclerView. The adapter's callbacks append to calls, so each test can compare what was
 * clicked. Tests sign in with a role first, because the labels, buttons and intents they check
 * change with it.
 */
package cylanor.my.distributor.tracker

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.adapter_item_distributor.view.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import cylanor.my.distributor.tracker.activities.*
import cylanor.my.distributor.tracker.adpaters.DistributorListAdapter
import cylanor.my.distributor.tracker.distributor.PlaceOrderListActivity
import cylanor.my.distributor.tracker.models.GetDistributorModel as Row
import cylanor.my.distributor.tracker.models.ProductListResponse.ProductListModel

@RunWith(RobolectricTestRunner::class)
class DistributorListAdapterTest {
    private val dist = Row(id = "D1", name = "Dee", response = "distributor", address = "Road 1", phone = "555",
        concernedPerson = "Pat", dealer_category = "Gold", distance = "10")
    private val outlet = Row(id = "O1", outlets_id = "OUT-1", name = "Oak", response = "outlets", address = "Road 2", distributorName = "Dee",
        distance = "20", phone = "777")
    /**
     * Records each callback as one string: "call <phone>", "loc <address>", "tag <id> <response>"
     * or "del <id> <response>". It is never cleared, so tests compare the whole list.
     */
    private val calls = mutableListOf<String>()
    private lateinit var adapter: DistributorListAdapter
    private val app = RuntimeEnvironment.getApplication()
    private fun color(id: Int) = ContextCompat.getColor(app, id)
    private val green = color(R.color.btn_green)
    private val red = color(R.color.red)

    private fun shown(vararg rows: Row, isView: Boolean = false, selectable: Boolean = false): RecyclerView {
        val source = object : PositionalDataSource<Row>() {
            // Serves every row on the first load and reports rows.size as the total. loadRange
            // slices the same array.
            override fun loadInitial(p: LoadInitialParams, c: LoadInitialCallback<Row>) = c.onResult(rows.toList(), 0, rows.size)
            override fun loadRange(p: LoadRangeParams, c: LoadRangeCallback<Row>) = c.onResult(rows.drop(p.startPosition).take(p.loadSize))
        }
        // The fourth argument, "U9", comes back as the userId extra, or as the second extra, of
        // the place-order intents.
        adapter = DistributorListAdapter(isView, selectable, false, "U9", { calls += "call $it" }, { calls += "loc $it" },
            { id, r -> calls += "tag $id $r" }, { id, r -> calls += "del $id $r" }, { _, _ -> })
        // Both executors run tasks inline, so the list is filled before show returns. The page
        // size is the row count, which every caller keeps above zero.
        adapter.submitList(PagedList.Builder(source, rows.size).setNotifyExecutor { it.run() }.setFetchExecutor { it.run() }.build())
        return show(adapter)
    }

    private fun <T> RecyclerView.rows(f: (View) -> T) = (0 until adapter!!.itemCount).map { f(row(it)) }

    /** Each view's text, "shown" if visible without text, or "gone". */
    private fun shows(vararg views: View) = views.joinToString { if (it.visibility != View.VISIBLE) "gone" else (it as? TextView)?.text ?: "shown" }

    private fun assertStarted(screen: Class<*>, action: String?, vararg extras: Pair<String, Any?>) = shadowOf(app).nextStartedActivity.let {
        // Class, action and every extra are compared in one assert, so an extra that the test did
        // not list also fails it.
        assertEquals(listOf(screen.name, action, extras.toMap()), listOf(it.component!!.className, it.action, it.extras!!.run { keySet().associateWith(::get) }))
    }

    @Test
    fun placeStartsOrdersByRole() {
        // Employees and admins open PlaceOrderActivity from either row type, and only the action
        // tells the two roles apart.
        for (r in listOf(dist, outlet)) for ((role, action) in listOf("employee" to "showEditDelete", "admin" to "adminView")) {
            signIn(role); shown(r).row(0).btnPlace.performClick()
            assertStarted(PlaceOrderActivity::class.java, action, "id" to r.id, "response" to r.response, "userId" to "U9", "name" to r.name)
        }
        signIn("distributor")
        // For a distributor, a distributor row sends its id and the user id as first and second,
        // while an outlet row sends "outlets" and the outlet id.
        for ((r, first, second) in listOf(Triple(dist, "D1", "U9"), Triple(outlet, "outlets", "O1"))) {
            shown(r).row(0).btnPlace.performClick()
            assertStarted(PlaceOrderListActivity::class.java, "particular", "first" to first, "second" to second, "name" to r.name)
        }
        // A response that is neither distributor nor outlets opens nothing.
        shown(dist.copy(response = "other")).row(0).btnPlace.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun optionsViewAndEdit() {
        signIn("admin")
        val list = shown(dist, outlet)
        // Outlet rows offer View and Edit, which both open AddOutletActivity. Distributor rows
        // offer only Edit, which opens AddDistributorActivity.
        for ((i, item, screen) in listOf(Triple(1, "View", AddOutletActivity::class.java), Triple(1, "Edit", AddOutletActivity::class.java),
            Triple(0, "Edit", AddDistributorActivity::class.java))) {
            list.row(i).options.performClick(); clickMenuItem(item)
            assertStarted(screen, if (item == "View") "view" else "update", "model" to listOf(dist, outlet)[i])
        }
        list.row(0).options.performClick()
        // The distributor menu has no View item, which clickMenuItem reports as
        // NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { clickMenuItem("View") }
    }

    @Test
    fun deleteAsksForConfirmation() {
        signIn("admin")
        val row = shown(outlet).row(0)
        // Cancel, close and delete each dismiss the dialog. Delete runs last, so calls stays empty
        // until then and ends with exactly one entry.
        for (button in listOf(R.id.cancel, com.webfreaksolution.common.R.id.close, R.id.delete)) {
            row.options.performClick(); clickMenuItem("Delete")
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(listOf("del O1 outlets").filter { button == R.id.delete }, calls)
        }
    }

    @Test
    fun selectionByClickSelectAllAndId() {
        // Without selectable, a row click selects nothing and the checkbox stays gone.
        shown(dist).row(0).run { performClick(); assertEquals("gone", shows(checkBox)) }
        assertTrue(adapter.selected.isEmpty())
        // With no item animator, each layOut shows the rebound row at once.
        val list = shown(dist, outlet, selectable = true).apply { itemAnimator = null }
        for (picked in listOf(true, false)) {
            list.row(0).performClick(); layOut(list)
            assertEquals(listOfNotNull(dist.takeIf { picked }), adapter.selected)
            // Picking a row checks its box and shows btnViewOutlets along with it.
            assertEquals(listOf(picked, picked), list.row(0).run { listOf(checkBox.isChecked, btnViewOutlets.visibility == View.VISIBLE) })
        }
        // setSelectAll works on arrayList, not on the paged rows. With only the outlet in
        // arrayList, only row 1 is checked and selected.
        adapter.arrayList = arrayListOf(outlet)
        for (all in listOf(true, false)) {
            adapter.setSelectAll(all); layOut(list)
            assertEquals(listOfNotNull(outlet.takeIf { all }), adapter.selected)
            assertEquals(listOf(false, all), list.rows { it.checkBox.isChecked })
        }
        // contains and removeItem match by id alone. A bare Row(id = "D1") matches, and removing
        // it drops both D1 entries, including the renamed duplicate.
        adapter.selected = arrayListOf(dist, outlet, dist.copy(name = "again"))
        assertTrue(adapter.contains(Row(id = "D1")))
        adapter.removeItem(Row(id = "D1"))
        assertEquals(listOf(outlet), adapter.selected)
    }

    @Test
    fun callLocationAndTag() {
        signIn("employee")
        val row = shown(outlet).row(0)
        row.btnCall.performClick(); row.address.performClick(); row.tagLocation.performClick()
        // Each callback receives its row's phone, its address, or its id and response.
        assertEquals(listOf("call 777", "loc Road 2", "tag O1 outlets"), calls)
    }

    @Test
    fun viewDistributorAndOutletsOpenHome() {
        signIn("admin")
        val row = shown(dist).row(0)
        // Both buttons open HomeActivity with no action and the row as the distributor extra.
        for (button in listOf(row.viewDistributor, row.btnViewOutlets)) {
            button.performClick()
            assertStarted(HomeActivity::class.java, null, "distributor" to dist)
        }
        // In view mode, viewDistributor is hidden.
        assertEquals("gone", shows(shown(dist, isView = true).row(0).viewDistributor))
    }

    @Test
    fun assignOpensTheOutletForm() {
        signIn("admin")
        val row = shown(outlet).row(0)
        for (button in listOf(row.assignText, row.btnAssign)) {
            button.performClick()
            assertStarted(AddOutletActivity::class.java, "update", "model" to outlet)
        }
    }

    @Test
    fun placeButtonAndLabelsByRole() {
        // dist row: place, viewDistributor, options; outlet row: place, viewDistributor
        for ((role, expected) in listOf("admin" to "gone, View, shown, View Orders>>>, gone", "employee" to "Place Order, gone, gone, Place Order, gone",
            "distributor" to "View Orders>>>, gone, gone, View Orders>>>, gone")) {
            signIn(role)
            val (a, b) = shown(dist, outlet).rows { it }
            assertEquals(role, expected, shows(a.btnPlace, a.viewDistributor, a.options, b.btnPlace, b.viewDistributor))
            // These labels read the same for every role. A distributor row hides the three
            // layouts, and an outlet row shows its distributor's name and both layouts.
            assertEquals("Distributor ID, D1, Distributor Name, Dee, Gold, Pat, 555, gone, gone, gone", shows(a.idText, a.distributorId,
                a.nameText, a.distributorName, a.dealerCategory, a.personName, a.mobile, a.distributorLayout, a.dealerLayout, a.assignProductLayout))
            assertEquals("Outlet ID, OUT-1, Outlet Name, Oak, Distributor Name, Dee, shown, shown",
                shows(b.idText, b.distributorId, b.nameText, b.distributorName, b.distText, b.rootName, b.distributorLayout, b.dealerLayout))
        }
    }

    @Test
    fun visitStatusPendingAndAddress() {
        signIn("employee")
        val list = shown(outlet.copy(status = "1", is_pending = "1"), outlet.copy(address = ""))
        // Status "1" reads Visited in green, and anything else reads Not Visited in red. An empty
        // address shows "-" and brings up Tag Location.
        assertEquals(listOf("Visited $green, Pending, Road 2, gone, 20 meters away", "Not Visited $red, gone, -, Tag Location, gone"),
            list.rows { it.visitStatus.run { "$text $currentTextColor, " } + shows(it.isPending, it.address, it.tagLocation, it.distance) })
    }

    @Test
    fun employeeDistanceAgainstRadius() {
        // A radius of null or "0" means no limit: every distance is green and can be ordered, and
        // 1500 stays in metres. With "1000", a distance of 99.5 is inside the radius, 1000 is not,
        // and a missing distance shows "-" in red with no Place Order.
        for (row in listOf(outlet, dist)) for ((radius, cases) in listOf(null, "0").map { it to mapOf("1500" to "1500 meters away $green, Place Order") } +
                ("1000" to mapOf("99.5" to "99.5 meters away $green, Place Order", "1000" to "1 km away $red, gone", null to "- $red, gone"))) {
            // Distributor rows are checked against the distributor radius, and outlet rows against
            // the outlet radius.
            if (row == dist) signIn("employee", distributorRadius = radius) else signIn("employee", outletRadius = radius)
            assertEquals("$row $radius", cases.values.toList(), shown(*cases.keys.map { row.copy(distance = it) }.toTypedArray())
                .rows { it.distance.run { "$text $currentTextColor, " } + shows(it.btnPlace) })
        }
    }

    @Test
    fun distStatusLabels() {
        val list = shown(*listOf("0", "1", "2", "3").map { outlet.copy(dist_status = it) }.toTypedArray())
        // The values "0" to "2" give Pending, Approved and Rejected in their colours. Any other
        // value hides statusLayout.
        assertEquals(listOf("Pending ${color(R.color.chkbox_tint_state_yellow)}", "Approved ${color(R.color.green)}", "Rejected $red", "gone"),
            list.rows { if (shows(it.statusLayout) == "gone") "gone" else it.status.run { "$text $currentTextColor" } })
    }

    @Test
    fun outletCountButton() {
        // Null and "0" both read No Outlet and cannot be clicked. A real count appears in the
        // label and makes the button clickable.
        assertEquals(listOf("No Outlet false", "No Outlet false", "View Outlets (3) true"),
            shown(*listOf(null, "0", "3").map { dist.copy(outletsCount = it) }.toTypedArray()).rows { it.btnViewOutlets.run { "$text $isClickable" } })
    }

    @Test
    fun productCountAndAssignText() {
        signIn("admin")
        val two = arrayListOf<ProductListModel?>(ProductListModel("1", "Tea"), ProductListModel("2", "Salt"))
        // Admins see Assign >>> with no count for an outlet without products. Once the outlet has
        // products, they see the count and Add more >>>.
        assertEquals(listOf("gone, Assign >>>, shown", "2, Add more >>>, shown"),
            shown(outlet, outlet.copy(product_info = two)).rows { shows(it.productsCount, it.assignText, it.assignProductLayout) })
        signIn("employee")
        // Employees never see the assign layout, even when the outlet has products.
        assertEquals("gone", shows(shown(outlet.copy(product_info = two)).row(0).assignProductLayout))
    }
}
