/*
 * Resumes mpv playback by clearing its pause property.
 */
package unnamed

import `is`.xyz.mpv.MPVLib

suspend fun resumePlaybackAction() {
    MPVLib.setPropertyBoolean("pause", false)
}
