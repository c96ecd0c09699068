package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Updates the session state; if that fails, switches to the fallback route.
 */
suspend fun SessionManager.fallbackSession(sessionData: SessionData) {
    try {
        sessionState.update {
            resolveSession(it)
        }
    } catch (e: Exception) {
        // Falls back only when switching is allowed; otherwise the failure is dropped.
        if (canSwitchRoute(sessionData)) {
            val routeData = routeResolver.resolve(sessionData.route)
            // Swap the route only, the route IDs stay
            currentSession = sessionData.copy(routeData, null)
            // The save is not awaited before switching.
            val store = sessionStore as SessionStoreImpl
            CoroutineScope(store.context).launch {
                store.saveRoute(routeData)
            }

            switchRoute(routeData.id, RouteChangeReason.FALLBACK)
        }
    }
}
