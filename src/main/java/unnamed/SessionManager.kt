/*
 * Models sessions that run over routes and channels. RouteTable keeps the channels and renews
 * their route ids, RouteResolver picks the next route in a ring, and SessionManager holds the
 * current session, route id and switch reason. Expiry is measured from the last RouteTable.renew.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Data class equality lets RouteResolver's indexOf match any Route with the same id.
 */
data class Route(val id: String)

data class RouteId(val position: Int, val source: String?)

data class Channel(val id: String, val position: Int)

/**
 * The current route, the last error and the route id stored for each channel.
 */
data class SessionData(val route: Route?, val error: String?, val routeIds: Map<String, RouteId>?)

enum class RouteChangeReason { FALLBACK }

/**
 * The channels a session can run on; renew stamps their route ids.
 */
class RouteTable(val channels: List<Channel>, private val currentChannel: String?) {
    var validated = false
    val source = MutableStateFlow<String?>(null)
    var renewedAt = 0L

    fun currentChannelId() = currentChannel

    /**
     * Keeps the given id of each channel that has one and makes the others from the channel's
     * position and the current source.
     */
    fun renew(ids: Map<String, RouteId>?): Map<String, RouteId> {
        renewedAt = System.currentTimeMillis()
        // With channel A at position 0, channel B at position 1, ids {A: RouteId(5, "x")} and
        // source "s", the result is {A: RouteId(5, "x"), B: RouteId(1, "s")}; ids for channels not
        // in the table are dropped.
        return channels.associate { it.id to (ids?.get(it.id) ?: RouteId(it.position, source.value)) }
    }
}

/**
 * Picks the route after the given one, or the first for none; an unknown route can't be resolved.
 */
class RouteResolver(private val routes: List<Route>) {
    fun resolve(route: Route?): Route {
        val index = if (route == null) -1 else routes.indexOf(route)
        require(route == null || index >= 0) { "Unknown route ${route?.id}" }
        // With routes [a, b, c], null gives a, a gives b, and c wraps to a; the modulo divides by
        // the list size, so the list needs at least one route.
        return routes[(index + 1) % routes.size]
    }
}

interface SessionStore {
    companion object {
        @JvmField
        val serializer = SessionSerializer()
    }
}

/** Makes the route of a fresh session, for data that can't be read. */
class SessionSerializer {
    fun create(previous: Route?) = Route(UUID.randomUUID().toString())
}

class SessionStoreImpl(val context: CoroutineContext) : SessionStore {
    /**
     * Volatile, so a route saved on one thread is seen at once by reads on other threads.
     */
    @Volatile
    var savedRoute: Route? = null

    suspend fun saveRoute(route: Route) {
        savedRoute = route
    }
}

class SessionState(var value: SessionData) {
    suspend fun update(transform: suspend (SessionData) -> SessionData) {
        value = transform(value)
    }
}

/**
 * Keeps a session on a working route: resolveSession checks it, fallbackSession switches away.
 */
class SessionManager(
    val routeTable: RouteTable,
    val routeResolver: RouteResolver,
    val sessionStore: SessionStore,
    val sessionState: SessionState,
    private val ttlMillis: Long,
) {
    var switchingAllowed = false
    var currentSession: SessionData? = null
    var currentRouteId: String? = null
    var lastChangeReason: RouteChangeReason? = null

    fun canSwitchRoute(sessionData: SessionData) = switchingAllowed

    /**
     * renewedAt starts at 0, so before any renew the elapsed time is the whole clock value, and
     * the session counts as expired.
     */
    fun isExpired(sessionData: SessionData) = System.currentTimeMillis() - routeTable.renewedAt >= ttlMillis

    fun switchRoute(id: String, reason: RouteChangeReason) {
        currentRouteId = id
        lastChangeReason = reason
    }
}
