package unnamed

import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import java.io.IOException
import java.util.function.Supplier
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwitchCallbackTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun viewCases() {
        val menu = Robolectric.buildActivity(ActivityQuickMenu::class.java).setup().get()
        assertThrows(IllegalStateException::class.java) { SwitchCallback(menu, 3).invoke(true) }
        val panels = List(4) { FrameLayout(context) }
        menu.binding = MenuBinding(panels[0], panels[1], panels[2], panels[3])
        SwitchCallback(menu, 3).invoke(true)
        assertEquals(List(4) { View.GONE }, panels.map { it.visibility })
        val others = FrameLayout(context).apply { visibility = View.GONE }
        SwitchCallback(menu, MenuViews(others, panels.onEach { it.visibility = View.VISIBLE })).invoke(false)
        assertEquals(View.VISIBLE, others.visibility)
        assertEquals(List(4) { View.GONE }, panels.map { it.visibility })

        val params = FrameLayout.LayoutParams(10, 20)
        val surface = SurfaceView(context)
        SwitchCallback(params, 4).invoke(surface)
        assertSame(params, surface.layoutParams)

        val portal = PortalView(context)
        SwitchCallback(SessionHolder(Supplier { portal }), 15).invoke(LogEvent("info", "hi"))
        assertTrue(shadowOf(portal).lastEvaluatedJavascript.contains("hi"))
        SwitchCallback(SessionHolder(Supplier { null }), 15).invoke(LogEvent("info", "dropped"))
    }

    @Test
    fun counterPruningKeepsTheCurrentBucketAndCountsTheTotal() {
        val counters = CounterSet(Long.MAX_VALUE)
        val map = CounterMap()
        map.replaceValues(CounterKey("a"), setOf("0", "-1"))
        map.replaceValues(CounterKey("b"), setOf("-1"))
        map.replaceValues(CounterKey("c"), setOf("0"))
        map.replaceValues(CounterSet.totalKey, 9L)
        assertNull(SwitchCallback(counters, 8).invoke(map))
        assertEquals(mapOf(CounterKey("a") to setOf("0"), CounterKey("c") to setOf("0"), CounterSet.totalKey to 2L), map.asMap())
        map.removeAll(CounterKey("a"))
        map.replaceValues(CounterKey("c"), setOf("-1"))
        SwitchCallback(counters, 8).invoke(map)
        assertEquals(emptyMap<Any, Any>(), map.asMap())
    }

    @Test
    fun messageFieldsRunOneToCountAndNullValuesAbort() {
        val schema = MessageSchema(3).apply { types[1] = 2; numbers[1] = 4; types[2] = 4; stringValues[2] = "s"; types[3] = 9 }
        val writer = MessageWriter()
        SwitchCallback(SwitchCallback(schema, 18), 17).invoke(writer)
        assertEquals(mapOf(1 to 4L, 2 to "s"), writer.fields)
        schema.types[3] = 5
        val partial = MessageWriter()
        assertThrows(IllegalArgumentException::class.java) { SwitchCallback(schema, 18).invoke(partial) }
        assertEquals(setOf(1, 2), partial.fields.keys)
        schema.types[2] = 4.also { schema.stringValues[2] = null }
        assertThrows(IllegalArgumentException::class.java) { SwitchCallback(schema, 18).invoke(MessageWriter()) }
    }

    @Test
    fun valueCases() {
        assertEquals("[a, (this Collection)]", ObjectCollection().apply { add("a"); add(this) }.toString())
        var refreshed: Any? = null
        SwitchCallback(StateHolder { refreshed = it }, 1).invoke(5)
        assertEquals(5, refreshed)
        val handler = object : ErrorHandler() {
            override suspend fun handle(emitter: kotlinx.coroutines.flow.FlowCollector<Nothing>, cause: Throwable?) {}
        }
        SwitchCallback(handler, 5).invoke(IOException())
        assertTrue(handler.failed)
        val fresh = SwitchCallback(object : SessionStore {}, 6).invoke(DataCorruptionException("bad")) as SessionData
        assertNotNull(fresh.route)
        assertNull(fresh.routeIds)
        val factory = CacheEntryFactory()
        val entry = CacheEntry("k", 1)
        assertSame(entry, (SwitchCallback(factory, 7).invoke(entry) as CacheEntryStoredEntry).entry)
        assertEquals(7, SwitchCallback(IndexMapper(intArrayOf(3, 7)), 10).invoke(1))
        val task = ResultTask()
        SwitchCallback(task, object : ResultSource {}).invoke(null)
        assertTrue(task.isDone)
        val built = SerialBuilder()
        SwitchCallback(SerialDescriptorBuilder(DescriptorKind("ENUM")), 13).invoke(built)
        assertEquals(DescriptorKind("ENUM"), built.kind)
        assertEquals("B: Color.B", SwitchCallback(EnumTypeDescriptor("Color", "A", "B"), 14).invoke(1))
        val metadata = FileMetadata(true, false, null, 1L, null, null, null)
        val db = Database()
        SwitchCallback(metadata, 16).invoke(db)
        assertSame(db, metadata.database)
        assertEquals("x", SwitchCallback(ConstantSupplier("x"), 99).invoke(1))
    }
}
