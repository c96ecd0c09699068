/*
 * Bundles a portal session's shared objects and declares the small types it needs: empty module
 * and state types, a firmware holding its user agents, and a settings supplier alias.
 */
package unnamed

import com.telvovia.stbemu.activities.MainActivity
import java.util.function.Supplier

/** What one portal session's web views share. */
class PortalSessionComponent(
    val module: PortalSessionModule,
    val appComponent: AppComponent,
    val activity: MainActivity,
    val firmware: Firmware,
    val profile: Profile,
    val state: PortalSessionState,
)

class PortalSessionModule

class PortalSessionState

/** A device firmware: the user agents it offers, by key, in order. */
class Firmware(val userAgents: Map<String, String>)

typealias WebViewPoolConfig = Supplier<Settings>
