/*
 * Drives the messaging service through SendMessage.send with generated push data and checks which
 * notifications are left showing. The helper shown builds a six-key message, leaves out the keys
 * it is given, points app_url at the given package, and returns everything active afterwards. Each
 * test then checks the inflated custom view, the tap intent or just the count. The last test calls
 * the service callback directly on a stub message, to check how plain data is kept apart from the
 * notification part.
 */
package com.melnoza.video_downloader.fcm

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.billing.inapp.prefs.PrefInApp
import c.e.c.j.c_2
import com.melnoza.video_downloader.R
import com.melnoza.video_downloader.fcm.SendMessage.Companion.send
import com.melnoza.video_downloader.fcm.SendMessage.Companion.view
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmFireBaseMessagingServiceTest {
    /**
     * A local resource URI, so both image views can be filled without any network access.
     */
    private val image = "android.resource://com.melnoza.video_downloader/mipmap/ic_launcher"
    private val store = "https://play.google.com/store/apps/details?id="

    private fun shown(vararg drop: String, app: String = "com.example.other") = send(Bundle().apply {
        mapOf("icon" to image, "title" to "T", "short_desc" to "S", "long_desc" to "L", "feature" to image, "app_url" to store + app)
            .forEach { (key, value) -> if (key !in drop) putString(key, value) }
    }).activeNotifications

    @Test
    fun wholeMessageShowsNotification() {
        // single() fails the test unless exactly one notification is showing.
        val notification = shown().single().notification
        val view = view(notification)
        val texts = listOf(R.id.tv_title, R.id.tv_short_desc, R.id.tv_long_desc).map { view.findViewById<TextView>(it)!!.text.toString() }
        // The channel id is expected to equal the title T, so the combined list reads T, T, S, L.
        assertEquals(listOf("T", "T", "S", "L"), listOf(notification.channelId) + texts)
        assertEquals(store + "com.example.other", shadowOf(notification.contentIntent).savedIntent.dataString)
        assertTrue(listOf(R.id.iv_icon, R.id.iv_feature).all { view.findViewById<ImageView>(it)!!.drawable != null })
    }

    @Test
    fun rulesDecideWhatIsShown() {
        assertEquals(View.GONE, view(shown("long_desc").single().notification).findViewById<View>(R.id.tv_long_desc)!!.visibility)
        // Counts cover every notification still showing in this test, so a count that does not
        // rise means the message added no new one.
        assertEquals(1, shown("feature").size)
        assertEquals(1, shown(app = "com.melnoza.video_downloader").size)
        // Installs a disabled app so the next message names a package that is present but turned
        // off; the count rising to 2 shows it is still shown.
        val off = PackageInfo().apply { packageName = "com.example.off"; applicationInfo = ApplicationInfo().apply { enabled = false } }
        shadowOf(getApplication().packageManager).installPackage(off)
        assertEquals(2, shown(app = "com.example.off").size)
        // commit writes synchronously, so the flag is set before the next message, which then adds
        // nothing and leaves the count at 2.
        PrefInApp.instance!!.preferences.edit().putBoolean("is_premium", true).commit()
        assertEquals(2, shown().size)
        // Clears the static instance so it no longer points at the preferences marked premium
        // here.
        PrefInApp.instance = null
    }

    @Test
    fun messageKeepsPlainDataAndNotificationPart() {
        // Only title should reach the data map; from, the int n and the gcm.n. key are expected to
        // be left out, while that gcm.n. key alone makes the notification part non-null.
        val message = c_2(Bundle().apply { putString("title", "T"); putString("from", "f"); putString("gcm.n.title", "N"); putInt("n", 1) })
        FcmFireBaseMessagingService().a(message)
        assertEquals(mapOf("title" to "T"), message.b)
        assertNotNull(message.c_4)
    }
}
