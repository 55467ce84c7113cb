/*
 * Helpers shared by the Robolectric tests. signIn seeds the stored user, and waitFor pumps the
 * paused main looper while network threads run. answer builds API response bodies. show, layOut,
 * row and clickMenuItem render an adapter and act on its rows and on popup menus.
 */
package cylanor.my.distributor.tracker

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Signs a user in as the sign-in would: by storing it where PreferenceUtils reads it. */
fun signIn(type: String, id: String = "1", distributorRadius: String? = null, outletRadius: String? = null) {
    // commit() writes at once, so the values are stored before the caller goes on. Android's
    // editor treats a null string as removing that key.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("user_id", id).putString("user_type", type)
        .putString("distributor_radius", distributorRadius).putString("outlet_order_radius", outletRadius).commit()
}

/** Runs the main looper until the condition holds, for ten seconds at most. */
fun waitFor(condition: () -> Boolean) {
    // The condition is re-checked about every 30 ms. After ten seconds check throws
    // IllegalStateException("timed out").
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idleFor moves the paused looper's clock and runs the tasks that fall due. The sleep
        // gives background threads, such as the HTTP calls, time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

/** An API answer. */
fun answer(data: List<String>, success: String = "1", message: String = "OK"): MockResponse =
    MockResponse().setBody("""{"success":"$success","message":"$message","data":[${data.joinToString(",")}]}""")

/** Shows the adapter in a RecyclerView of a started activity and lays its rows out. */
fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val list = RecyclerView(activity)
    list.layoutManager = LinearLayoutManager(activity)
    list.adapter = adapter
    activity.setContentView(list)
    layOut(list)
    return list
}

fun layOut(list: RecyclerView) {
    shadowOf(Looper.getMainLooper()).idle()
    // The exact 1080 by 20000 size is tall enough for every row in these tests to be laid out,
    // which row() relies on.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
}

/**
 * This throws if that position has no laid-out view holder.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

/** Clicks the item with this title in the popup menu shown last. */
fun clickMenuItem(title: String) {
    // The popup's content is either the ListView itself or a view that holds android.R.id.list.
    val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it as? ListView ?: it.findViewById(android.R.id.list) }
    // This throws NoSuchElementException when no item has that title.
    val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
    list.performItemClick(null, position, 0)
}
