// Stand-in for Firebase's base messaging service: hands each MESSAGING_EVENT intent to a().
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import c.e.c.j.c_2

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Other actions are dropped here; Firebase's service also handles new-token intents.
        if (intent?.action == "com.google.firebase.MESSAGING_EVENT") a(c_2(intent.extras ?: Bundle()))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    // Firebase's callback for a received message.
    open fun a(remoteMessage: c_2?) {}
}
