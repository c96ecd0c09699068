/*
 * Builds SwitchCallback objects over different targets, including menu views, a web view pool,
 * counters, message schemas and descriptors, and checks what invoke does to each of them.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import java.lang.ref.SoftReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwitchCallbackTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun viewCases() {
        val menu = Robolectric.buildActivity(ActivityQuickMenu::class.java).setup().get().apply { binding = null }
        // With binding null, case 3 throws. Once a binding of four panels is set, the same case
        // hides all four.
        assertThrows(IllegalStateException::class.java) { SwitchCallback(menu, 3).invoke(true) }
        val panels = List(4) { FrameLayout(context) }
        val hidden = List(4) { View.GONE }
        menu.binding = MenuBinding(panels[0], panels[1], panels[2], panels[3])
        SwitchCallback(menu, 3).invoke(true)
        assertEquals(hidden, panels.map { it.visibility })
        val others = FrameLayout(context).apply { visibility = View.GONE }
        // Given explicit views, invoke(false) hides the listed panels and shows the other view.
        SwitchCallback(menu, MenuViews(others, panels.onEach { it.visibility = View.VISIBLE })).invoke(false)
        assertEquals(hidden + View.VISIBLE, panels.map { it.visibility } + others.visibility)

        val portal = PortalView(context)
        val pool = WebViewPool(AppHost.component.settings)
        // While the pool holds no web view, the event is dropped without an error. After a portal
        // is pushed, the next event's text reaches its evaluated JavaScript.
        SwitchCallback(SessionHolder(pool), 15).invoke(LogEvent("info", "dropped"))
        pool.webViews.push(SoftReference(portal))
        SwitchCallback(SessionHolder(pool), 15).invoke(LogEvent("info", "hi"))
        assertTrue(shadowOf(portal).lastEvaluatedJavascript.contains("hi"))
    }

    @Test
    fun counterPruningKeepsTheCurrentBucketAndCountsTheTotal() {
        val counters = CounterSet(Long.MAX_VALUE)
        val map = CounterMap()
        // Bucket "0" is kept and "-1" is dropped, so a loses "-1", b empties and goes, and the
        // total becomes 2. In the second call, c holds only "-1", so the map ends empty and the
        // total goes too.
        mapOf(CounterKey("a") to setOf("0", "-1"), CounterKey("b") to setOf("-1"), CounterKey("c") to setOf("0"), CounterSet.totalKey to 9L).forEach(map::replaceValues)
        assertNull(SwitchCallback(counters, 8).invoke(map))
        assertEquals(mapOf(CounterKey("a") to setOf("0"), CounterKey("c") to setOf("0"), CounterSet.totalKey to 2L), map.asMap())
        map.removeAll(CounterKey("a"))
        map.replaceValues(CounterKey("c"), setOf("-1"))
        SwitchCallback(counters, 8).invoke(map)
        assertEquals(emptyMap<Any, Any>(), map.asMap())
    }

    @Test
    fun messageFieldsRunOneToCountAndNullValuesAbort() {
        // Fields 1 to 3 are visited. Type 9 at field 3 writes nothing. Type 5 with no value throws
        // only after fields 1 and 2 have been written.
        val schema = MessageSchema(3).apply { types[1] = 2; numbers[1] = 4; types[2] = 4; stringValues[2] = "s"; types[3] = 9 }
        val writer = MessageWriter()
        SwitchCallback(SwitchCallback(schema, 18), 17).invoke(writer)
        assertEquals(mapOf(1 to 4L, 2 to "s"), writer.fields)
        schema.types[3] = 5
        val partial = MessageWriter()
        assertThrows(IllegalArgumentException::class.java) { SwitchCallback(schema, 18).invoke(partial) }
        assertEquals(setOf(1, 2), partial.fields.keys)
    }

    @Test
    fun collectionTextCorruptSessionAndElementText() {
        assertEquals("[a, (this Collection)]", ObjectCollection().apply { add("a"); add(this) }.toString())
        assertNotNull((SwitchCallback(object : SessionStore {}, 6).invoke(DataCorruptionException("bad")) as SessionData).route)
        assertEquals("B: Color.B", SwitchCallback(EnumTypeDescriptor("Color", "A", "B"), 14).invoke(1))
    }
}
