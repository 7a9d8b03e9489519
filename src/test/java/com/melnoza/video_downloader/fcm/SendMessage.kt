/*
 * Runs the app's messaging service inside Robolectric as a push delivery would, then prints what
 * each resulting notification shows. The companion helpers are shared with the other test class.
 * send starts the service with an intent carrying the extras and waits for image loads, and view
 * inflates a notification's custom layout for inspection. The send test builds its extras from
 * data.* system properties and reports each notification's channel, tap target and view contents.
 */
package com.melnoza.video_downloader.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melnoza.video_downloader.R
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The start: does Android's and Firebase's part. mvn test -Dtest=SendMessage -Ddata.KEY=...
@RunWith(RobolectricTestRunner::class)
class SendMessage {
    companion object {
        // Delivers a push message, then lets Picasso load the images.
        fun send(extras: Bundle): NotificationManager {
            // Sets up Picasso's provider, from which Picasso gets its context, before the service
            // asks for any images.
            Robolectric.setupContentProvider(PicassoProvider::class.java, "com.melnoza.video_downloader.com.squareup.picasso")
            val intent = Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras)
            // The stub base service hands this action to a(); flags 0 and start id 1 go unchanged
            // to onStartCommand.
            Robolectric.buildService(FcmFireBaseMessagingService::class.java, intent).create().startCommand(0, 1)
            // Twenty rounds, each a 50 ms real sleep so Picasso's background loads can finish,
            // then the main looper run 1 s ahead so their callbacks posted there run; about 1 s of
            // real waiting in all.
            repeat(20) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            return getApplication().getSystemService(NotificationManager::class.java)!!
        }

        /**
         * Inflates the notification's custom content RemoteViews into a throwaway FrameLayout so
         * its views can be found by id.
         */
        fun view(notification: Notification): View = notification.contentView.apply(getApplication(), FrameLayout(getApplication()))
    }

    @Test
    fun send() {
        val extras = Bundle()
        // Each -Ddata.KEY=VALUE property becomes a string extra named KEY, so -Ddata.title=Hi
        // gives title = Hi.
        for (name in System.getProperties().stringPropertyNames().filter { it.startsWith("data.") })
            extras.putString(name.removePrefix("data."), System.getProperty(name))
        val shown = send(extras).activeNotifications
        for (s in shown) {
            val view = view(s.notification)
            println("notification ${s.id}, channel ${s.notification.channelId}, tap opens ${shadowOf(s.notification.contentIntent).savedIntent.data}")
            for (id in intArrayOf(R.id.tv_title, R.id.tv_short_desc, R.id.tv_long_desc, R.id.iv_icon, R.id.iv_feature)) {
                val v = view.findViewById<View>(id)!!
                // Prints the id's entry name, such as tv_title, then hidden, the text, or whether
                // an image loaded.
                println("  ${v.resources.getResourceEntryName(id)}: " + when {
                    v.visibility == View.GONE -> "hidden"
                    v is TextView -> v.text
                    else -> if ((v as ImageView).drawable != null) "image loaded" else "no image"
                })
            }
        }
        println("${shown.size} showing")
    }
}
