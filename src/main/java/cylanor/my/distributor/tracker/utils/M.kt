/*
 * Shared helpers: distance and date text, a route-ownership check against PreferenceUtils, view
 * visibility extensions, and a send extension that runs an API action and reports its answer as a
 * toast.
 */
package cylanor.my.distributor.tracker.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import cylanor.my.distributor.tracker.BuildConfig
import cylanor.my.distributor.tracker.models.ApiResponse

object M {
    fun getDistributorTitle(plural: Boolean): String = if (plural) "Distributors" else "Distributor"

    /** Under 1000 metres in metres, else in km. */
    fun getFormattedDistance(distance: Double): String = if (distance < 1000) {
        // The pattern ##.## keeps at most two decimals and drops trailing zeros. For example, 99.5
        // gives "99.5 meters away" and 1500 gives "1.5 km away". The separator follows the default
        // locale.
        DecimalFormat("##.##").format(distance) + " meters away"
    } else {
        DecimalFormat("##.##").format(distance / 1000) + " km away"
    }

    /** The server's yyyy-MM-dd as "15 Dec 2026"; anything else is shown as it came. */
    fun getFormattedDate(date: String?): String = try {
        // A null date becomes an empty string, which fails to parse, so the catch returns "". For
        // example, "2024-03-05" becomes "05 Mar 2024".
        SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date ?: "")!!)
    } catch (e: ParseException) {
        date ?: ""
    }

    /** A route plan is the signed-in user's own when its user type and admin id are theirs. */
    fun isMyRoute(userType: String, adminId: String): Boolean =
        userType == PreferenceUtils.instance.userType && adminId == PreferenceUtils.instance.userId
}

fun color(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

fun View.hide() {
    visibility = View.GONE
}

/** Hides the view in the client build only. */
fun View.hideForKenyaClient() {
    // Compares the running build's application id, so every other build leaves the view as it is.
    if (BuildConfig.APPLICATION_ID == "example.client.tracker") hide()
}

/** Sends an API action off the main thread, shows the server's answer and, when it worked, runs onSuccess. */
fun CompositeDisposable.send(context: Context, action: Observable<ApiResponse<Any>>, onSuccess: () -> Unit) {
    // subscribeOn runs the call on the io scheduler, and observeOn brings the answer back to the
    // main thread for the Toast. Adding the subscription here means that clearing the disposable
    // drops both the toast and onSuccess.
    add(action.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
        // Only the string "1" counts as success. Any other value still shows the message but skips
        // onSuccess.
        if (it.success == "1") onSuccess()
    }, { Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show() }))
}
