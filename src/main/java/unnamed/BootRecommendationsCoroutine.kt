/*
 * After boot, launches the main app on the main thread if start-on-boot is set, then always
 * updates the next program to watch.
 */
package unnamed

import android.content.Context

import com.telvovia.stbemu.receiver.BootReceiver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BootReceiver.onBackgroundRecommendationsEvent(context: Context) {
    val settingsRepository = settingsRepository.get()

    if (settingsRepository.generalSettings.startOnBootLaunch) {
        withContext(Dispatchers.Main) {
            launchMainApp(context)
        }
    }

    recommendations.get().onUpdateNextProgramToWatch()
}
