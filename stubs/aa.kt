// Stand-in for the support library's notification builder (shortened name), handing on to the platform's.
package a.b.j.a

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.widget.RemoteViews

class aa(private val context: Context, private val channelId: String) {
    @JvmField val N = Notification()
    @JvmField var f: PendingIntent? = null
    @JvmField var F: RemoteViews? = null
    @JvmField var G: RemoteViews? = null

    fun a(sound: Uri?) = apply { N.sound = sound }

    fun a(mask: Int, on: Boolean) = apply { N.flags = if (on) N.flags or mask else N.flags and mask.inv() }

    /**
     * Only these fields reach the platform notification here; NotificationCompat's build carries
     * all its settings.
     */
    fun a(): Notification = Notification.Builder(context, channelId)
        .setSmallIcon(N.icon)
        .setSound(N.sound)
        .setContentIntent(f)
        .setCustomContentView(F)
        .setCustomBigContentView(G)
        .build()
        .apply { flags = flags or N.flags }
}
