package unnamed

import androidx.media3.common.b
import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataHolderTest {
    private fun format(mime: String, id: String? = null) = b(FormatBuilder().apply { sampleMimeType = mime; this.id = id })

    @Test
    fun captionTracksAreCeaOnlyAndTakeTheStateIdWhenUnnamed() {
        val sink = TrackSink()
        DataHolder(listOf(format("application/cea-608"), format("application/cea-708", "x"))).addCaptionTracks(sink, ReaderState(1, 2))
        assertEquals(listOf(1, 3), sink.tracks.keys.toList())
        val formats = sink.tracks.values.map { it.formats.single() }
        assertEquals(listOf("1/1", "x"), formats.map { it.a })
        assertEquals(listOf("application/cea-608", "application/cea-708"), formats.map { it.containerMimeType })
        assertThrows(IllegalArgumentException::class.java) { DataHolder(listOf(format("text/vtt"))).addCaptionTracks(sink, ReaderState(1, 1)) }
    }

    @Test
    fun sampleWriterDropsUnsetTimesAndReissuesTheFormatOnANewOffset() {
        val holder = DataHolder("application/x-scte35")
        assertThrows(IllegalStateException::class.java) { holder.writeSample(Sample(byteArrayOf(1))) }
        val queue = SampleQueue()
        val sink = TrackSink()
        holder.onTrackInit(queue, sink, ReaderState(5, 1))
        val out = sink.tracks[5]!!
        holder.writeSample(Sample(byteArrayOf(1)))
        queue.firstTimeUs = 100
        holder.writeSample(Sample(byteArrayOf(1)))
        queue.offsetUs = 10
        holder.writeSample(Sample(byteArrayOf(1, 2)))
        queue.startTimeUs = 50
        holder.writeSample(Sample(byteArrayOf(3)))
        queue.offsetUs = 20
        holder.writeSample(Sample(byteArrayOf(4)))
        assertEquals(listOf(100L, 60L, 70L), out.samples.map { it[0] })
        assertEquals(listOf(2L, 1L, 1L), out.samples.map { it[2] })
        assertEquals(listOf(Long.MAX_VALUE, 10L, 20L), out.formats.map { it.s })
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), out.data.toByteArray())
    }

    @Test
    fun requestBuilderNamesEveryMissingProperty() {
        val holder = DataHolder()
        assertEquals("Missing required properties: backendName priority", assertThrows(IllegalStateException::class.java) { holder.build() }.message)
        holder.setBackendName("cct")
        assertEquals("Missing required properties: priority", assertThrows(IllegalStateException::class.java) { holder.build() }.message)
        holder.secondary = Priority.DEFAULT
        assertEquals("cct", holder.build().backendName)
        assertThrows(NullPointerException::class.java) { holder.setBackendName(null) }
    }

    @Test
    fun discoveryReportsEveryConflictAtOnce() {
        val namespace = DataHolder(0, false)
        val graph = DeviceGraph(listOf("/a", "/b", "/a", "/b", "/c"))
        assertEquals(2, assertThrows(ValidationException::class.java) { namespace.discoverResources(graph) }.errors.size)
        assertEquals(setOf("/upnp/a", "/upnp/b"), namespace.discoverResources(DeviceGraph(listOf("/a", "/b"))).map { it.uri.toString() }.toSet())
        graph.localResources = arrayOf()
        assertNull(namespace.discoverResources(graph))
    }

    @Test
    fun zipEntriesLeaveTheSetUnchangedOnFailure() {
        val file = File.createTempFile("entries", ".zip")
        ZipOutputStream(file.outputStream()).use { it.putNextEntry(ZipEntry("cfg/a")); it.putNextEntry(ZipEntry("other")) }
        val collected = HashSet<Any>()
        val holder = DataHolder().apply { primary = collected; secondary = ScanFilter("cfg/"); tertiary = ZipScanner() }
        ZipFile(file).use { zip ->
            assertThrows(FileNotFoundException::class.java) { holder.collectZipEntries(zip, hashSetOf("cfg/a", "cfg/gone")) }
            assertTrue(collected.isEmpty())
            holder.collectZipEntries(zip, hashSetOf("cfg/a", "other"))
        }
        assertEquals(listOf("cfg/a"), collected.map { (it as ZipEntry).name })
    }

    @Test
    fun scatterFailureHandOffAndSlots() {
        val scattered = DataHolder.scatterArray(arrayOf("a", "b"), intArrayOf(2, 0))
        assertArrayEquals(arrayOf("b", null, "a"), scattered)
        assertEquals(String::class.java, scattered.javaClass.componentType)

        val pending = arrayListOf<Any>("p")
        val error = RuntimeException()
        var handed: List<Any?>? = null
        DataHolder({ f, code, e, body, id, list -> handed = listOf(f, code, e, body, id, list) }, "r1", pending)
            .reportFailure("http://a.test", 500, error, null, emptyMap<Any, Any>())
        assertEquals(listOf(true, 500, error, null, "r1", pending), handed)

        val slots = DataHolder(2)
        slots.putArrays(1, arrayOf("n"), intArrayOf(1), intArrayOf(2))
        assertArrayEquals(arrayOf(null, arrayOf("n")), slots.primary as Array<*>)
    }
}
