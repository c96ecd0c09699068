/*
 * On every broadcast it keeps the application context and runs the recommendations event on the
 * Default dispatcher. It holds the broadcast open with goAsync until that work ends, even if the
 * work throws.
 */
package com.telvovia.stbemu.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.seldalor.tv.Activation
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Recommendations
import unnamed.SettingsRepository
import unnamed.onBackgroundRecommendationsEvent

/**
 * Runs once the device has booted: starts the app when the user asked for it and refreshes the
 * next-program recommendation.
 */
class BootReceiver : BroadcastReceiver() {
    private lateinit var context: Context
    /**
     * Each get builds a new object from the stored context, so calling it before onReceive has run
     * throws, because the lateinit is still unset.
     */
    val settingsRepository = Supplier { SettingsRepository(context) }
    val recommendations = Supplier { Recommendations(context) }

    override fun onReceive(context: Context, intent: Intent) {
        this.context = context.applicationContext
        val result = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                onBackgroundRecommendationsEvent(this@BootReceiver.context)
            } finally {
                result.finish()
            }
        }
    }

    fun launchMainApp(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity, such as the one a receiver gets.
        context.startActivity(Intent(context, Activation::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
