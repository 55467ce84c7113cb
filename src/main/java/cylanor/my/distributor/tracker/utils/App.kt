/*
 * Gives PreferenceUtils.instance the default shared preferences when the process starts, before
 * any activity can read the signed-in user.
 */
package cylanor.my.distributor.tracker.utils

import android.app.Application
import android.preference.PreferenceManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        PreferenceUtils.instance.preferences = PreferenceManager.getDefaultSharedPreferences(this)
    }
}
