/*
 * Tests how SessionManager keeps, renews or replaces a stored session. The route table has
 * channels "one" and "two" with source "tv", and the resolver knows routes a and b. The store
 * records the last saved route. manager stamps the table as renewed at creation, so a ttl of 0
 * counts as already expired.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionManagerTest {
    private val a = Route("a")
    private val b = Route("b")
    private val store = SessionStoreImpl(Dispatchers.Unconfined)
    private val table = RouteTable(listOf(Channel("one", 1), Channel("two", 2)), "one").apply { source.value = "tv" }

    private fun manager(state: SessionData = SessionData(a, null, null), ttl: Long = 60_000) =
        SessionManager(table, RouteResolver(listOf(a, b)), store, SessionState(state), ttl).also { table.renewedAt = System.currentTimeMillis() }

    @Test
    fun storedIdsStayWhileOneChannelMatchesAndAreRenewedWhenExpired() = runBlocking {
        // Only the second channel still matches; the current one has another source.
        val stored = SessionData(a, null, mapOf("one" to RouteId(1, "radio"), "two" to RouteId(2, "radio")))
        // The same instance comes back and nothing is saved while the stored ids still match.
        assertSame(stored, manager().resolveSession(stored))
        assertNull(store.savedRoute)

        val partial = SessionData(a, null, mapOf("two" to RouteId(2, "radio")))
        // With the ttl expired, the missing "one" id is filled from the table's source and the
        // matching "two" id is kept.
        val renewed = manager(ttl = 0).resolveSession(partial)
        assertEquals(mapOf("one" to RouteId(1, "tv"), "two" to RouteId(2, "radio")), renewed.routeIds)
        assertEquals(a, renewed.route)
    }

    @Test
    fun noMatchOrAllowedSwitchResolvesAndSavesANewRoute() = runBlocking {
        val stale = SessionData(b, "old error", mapOf("one" to RouteId(5, "tv")))
        // No stored id matches, so a new session on route a is resolved with the error cleared,
        // both ids from the table, and the route saved and the table marked validated.
        val fresh = manager().resolveSession(stale)
        assertEquals(SessionData(a, null, mapOf("one" to RouteId(1, "tv"), "two" to RouteId(2, "tv"))), fresh)
        assertEquals(a, store.savedRoute)
        assertTrue(table.validated)

        val switching = manager().apply { switchingAllowed = true }
        // When switching is allowed, the same session resolves to route b instead.
        assertEquals(b, switching.resolveSession(fresh).route)
        assertEquals(b, store.savedRoute)
    }

    @Test
    fun failedUpdateFallsBackOnlyWhenSwitchingIsAllowed() = runBlocking {
        // The state holds a route the resolver no longer knows, so the update fails.
        val session = SessionData(a, "timeout", mapOf("one" to RouteId(1, "tv")))
        val broken = session.copy(route = Route("gone"))
        val locked = manager(broken)
        locked.fallbackSession(session)
        // Without switching the fallback leaves no current route id.
        assertNull(locked.currentRouteId)

        val open = manager(broken).apply { switchingAllowed = true }
        open.fallbackSession(session)
        // With switching allowed, the fallback moves to b, keeps the ids, drops the error and
        // records the FALLBACK reason.
        assertEquals(SessionData(b, null, session.routeIds), open.currentSession)
        assertEquals("b", open.currentRouteId)
        assertEquals(RouteChangeReason.FALLBACK, open.lastChangeReason)
        assertEquals(b, store.savedRoute)
    }
}
