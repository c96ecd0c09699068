/*
 * Shows the unknown-host message with an OK button and suspends the caller until the dialog goes
 * away.
 */
package com.telvovia.stb.emu.core.ui.impl.dialogs.web

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.seldalor.tv.R
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Tells that the portal's host is unknown. */
class HostNotFoundDialog(context: Context) : AlertDialog(context) {
    /** Shows the dialog and returns once it is dismissed. */
    suspend fun awaitDismissal() = suspendCancellableCoroutine { continuation ->
        setMessage(context.getString(R.string.portal_host_not_found))
        // The empty listener is enough: AlertDialog dismisses itself after a button click, and
        // that dismissal resumes the caller.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> }
        setOnDismissListener { continuation.resume(Unit) }
        show()
    }
}
