package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Checks the stored route IDs against the current channels and resolves a new
 * route when they no longer match or when the route may be switched.
 */
suspend fun SessionManager.resolveSession(sessionData: SessionData): SessionData {

    val canSwitch = canSwitchRoute(sessionData)
    var routeIds = sessionData.routeIds
    var hasValidChannels = false

    // Check if the stored route IDs match the current channels
    if (routeIds != null) {
        // An already validated table skips the comparison and keeps the stored IDs.
        if (!routeTable.validated) {
            val storedIds = routeIds
            val channels = ListUtils.toArrayList(routeTable.channels)

            // One matching channel is enough to keep the stored IDs.
            hasValidChannels = channels.mapNotNull { channel ->
                val routeId = storedIds[channel.id]
                routeId?.let { channel to it }
            }.any { (channel, routeId) ->
                if (routeTable.currentChannelId() == channel.id) {
                    // Only the current channel must also match the source; other channels need
                    // just the same position.
                    channel.position == routeId.position && routeTable.source.value == routeId.source
                } else {
                    channel.position == routeId.position
                }
            }
        } else {
            hasValidChannels = true
        }
    }

    val timeExpired = isExpired(sessionData)
    if (!hasValidChannels) {
        // With no match, IDs restart from an empty map and the resolver gets a null route.
        routeIds = routeTable.renew(emptyMap())
    } else if (timeExpired) {
        routeIds = routeTable.renew(routeIds)
    }
    val route = if (!hasValidChannels) null else sessionData.route

    // Update the session if needed
    if (canSwitch || !hasValidChannels) {
        val resolved = routeResolver.resolve(route)
        val store = sessionStore as SessionStoreImpl
        // The save is launched and not awaited, so the result returns before it finishes.
        CoroutineScope(store.context).launch {
            store.saveRoute(resolved)
        }
        // Mark the route IDs as checked
        routeTable.validated = true
        return SessionData(resolved, null, routeIds)
    }

    // Route is unchanged
    // The IDs were already renewed above when the time expired.
    return if (timeExpired) sessionData.copy(routeIds = routeIds) else sessionData
}
