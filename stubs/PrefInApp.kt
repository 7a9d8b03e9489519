// Stand-in for the in-app billing library's purchase store: nothing here marks a purchase, so it answers unpaid.
package app.common.billing.inapp.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefInApp(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("pref_in_app", Context.MODE_PRIVATE)

    companion object {
        var instance: PrefInApp? = null
    }
}
