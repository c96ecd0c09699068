/*
 * Waits three seconds, then completes the activity's completionSubject; run suspends, so it must
 * be called from a coroutine.
 */
package unnamed

import com.telvovia.stbemu.activities.MainActivity
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal class DelayedCompletionCoroutine(
  private val activity: MainActivity,
) {
  suspend fun run() {
    delay(3.seconds)
    activity.completionSubject.onComplete()
  }
}
