// Stand-in for Firebase's received message (shortened name): its extras, data map and notification part.
package c.e.c.j

import android.os.Bundle

class c_2(@JvmField val a_5: Bundle) {
    @JvmField var b: Map<String, String>? = null
    @JvmField var c_4: a_2? = null

    // Its notification part.
    class a_2(bundle: Bundle, prefix: String?)
}
