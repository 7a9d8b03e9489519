// Stand-in for Firebase's notification-params helper (shortened name).
package c.e.c.j

import android.os.Bundle

/**
 * Any gcm.n. key marks a notification here; Firebase checks the gcm.n.e flag.
 */
object e_2 {
    // A notification's fields come as gcm.n.* keys.
    fun a(bundle: Bundle) = bundle.keySet().any { it.startsWith("gcm.n.") }
}
