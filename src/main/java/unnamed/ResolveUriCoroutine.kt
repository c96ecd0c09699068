/*
 * Resolves a URI through a PortalView, picks and applies a user agent, then loads the resolved
 * URL. Failures in resolving or parsing are first reported to the view on the main dispatcher and
 * then rethrown as ResolveException. The view's UI calls run under Dispatchers.Main, and the rest
 * runs on the caller's context.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URI

object ResolveUriCoroutine {

    suspend fun invoke(
        view: PortalView,
        uri: Uri,
        skipServerChecking: Boolean,
    ): Boolean {
        val resolvedUrl = try {
            view.resolveUrl(uri.toString())
        } catch (e: IllegalStateException) {
            withContext(Dispatchers.Main) {
                view.reportResolveError()
            }
            throw ResolveException(e)
        }
        val uriCandidate: URI = try {
            URI.create(resolvedUrl)
        } catch (e: IllegalArgumentException) {
            withContext(Dispatchers.Main) {
                view.reportUriError()
            }
            throw ResolveException(e)
        }

        val firmware = view.firmware
        val profile = view.profile

        // The order of choice is the override (or "-n/a-" if it is null), then a non-empty key,
        // then a not-set marker when the firmware has no agents, and otherwise a fixed default
        // string.
        val userAgent = when {
            profile.hasUserAgentOverride() -> profile.userAgentOverride() ?: "-n/a-"
            profile.userAgentKey().isNotEmpty() -> {
                val key = profile.userAgentKey()
                // The key "default" yields the firmware's first agent, any other key its own agent.
                // A key the firmware lacks logs, then uses the first agent, or a not-found marker if
                // the firmware has none.
                val agentForKey = if ("default" == key) firmware.userAgents.values.firstOrNull() else firmware.userAgents[key]
                agentForKey ?: run {
                    Logger.warn("User agent for key %s not found in %s. Using the first available one.",
                        key, firmware.userAgents.keys)
                    firmware.userAgents.values.firstOrNull() ?: "--user-agent-not-found---"
                }
            }
            firmware.userAgents.isEmpty() -> "--user-agent-not-set--"
            else -> "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3"
        }
        // Any %EMU_DETECTION% placeholder becomes this tag on emulators and is removed otherwise.
        val emulatorTag = if (view.isEmulator) "; Emulator/v2.0.18" else ""
        view.userAgentString = userAgent.replace("%EMU_DETECTION%", emulatorTag)

        withContext(Dispatchers.Main) {
            view.applyUserAgent()
        }
        withContext(Dispatchers.Main) {
            view.addJsInterfaces(view)
        }

        val finalUrl = uriCandidate.toString()
            .replace("content://localfile.tv.example", "file://")

        withContext(Dispatchers.Main) {
            view.loadUrl(finalUrl)
        }
        // Returns true on every normal completion, while failures leave by exception.
        return true
    }
}
