/*
 * Exercises DataHolder through its several constructors, each of which sets it up for a different
 * job. These jobs are caption tracks for a reader, timed sample writing, a request builder,
 * resource discovery, zip entry collection, array scattering and a failure callback. Each test
 * builds the holder from plain helper objects and checks only what those objects record.
 */
package unnamed

import androidx.media3.common.Format
import java.io.File
import java.io.FileNotFoundException
import java.util.zip.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataHolderTest {
    private fun format(mime: String, id: String? = null) = Format.Builder().setSampleMimeType(mime).setId(id).build()

    @Test
    fun captionTracksAreCeaOnlyAndTakeTheStateIdWhenUnnamed() {
        val sink = TrackSink()
        // The unnamed track takes its id from the reader state, which yields 1/1 for
        // ReaderState(1, 2). The track that already has id x keeps it.
        DataHolder(listOf(format("application/cea-608"), format("application/cea-708", "x"))).addCaptionTracks(sink, ReaderState(1, 2))
        val formats = sink.tracks.values.map { it.formats.single() }
        assertEquals(listOf("1/1", "x"), formats.map { it.id })
        assertThrows(IllegalArgumentException::class.java) { DataHolder(listOf(format("text/vtt"))).addCaptionTracks(sink, ReaderState(1, 1)) }
    }

    @Test
    fun sampleWriterDropsUnsetTimesAndReissuesTheFormatOnANewOffset() {
        val holder = DataHolder("application/x-scte35")
        val write = { holder.writeSample(Sample(byteArrayOf(1))) }
        assertThrows(IllegalStateException::class.java) { write() }
        val queue = SampleQueue()
        val sink = TrackSink()
        holder.onTrackInit(queue, sink, ReaderState(5, 1))
        val out = sink.tracks[5]!!
        write()
        queue.firstTimeUs = 100
        write()
        queue.offsetUs = 10
        // also runs after the write, so startTimeUs becomes 50 only for the next write.
        write().also { queue.startTimeUs = 50 }
        write().also { queue.offsetUs = 20 }
        write()
        // Traced step by step. The first write has no time and is dropped. With firstTimeUs at
        // 100, the sample lands at 100 with an unset offset of Long.MAX_VALUE. Once offsetUs is
        // 10, a write without startTimeUs is dropped. With startTimeUs at 50, the times are 50 +
        // 10 = 60 and then 50 + 20 = 70, and each new offset reissues the format.
        assertEquals(listOf(100L, 60L, 70L), out.samples.map { it[0] })
        assertEquals(listOf(Long.MAX_VALUE, 10L, 20L), out.formats.map { it.subsampleOffsetUs })
    }

    @Test
    fun requestBuilderNamesEveryMissingProperty() {
        val holder = DataHolder()
        assertEquals("Missing required properties: backendName priority", assertThrows(IllegalStateException::class.java) { holder.build() }.message)
        holder.setBackendName("cct").also { holder.secondary = Priority.DEFAULT }
        assertEquals("cct", holder.build().backendName)
    }

    @Test
    fun discoveryReportsEveryConflictAtOnce() {
        val namespace = DataHolder(0, false)
        // /a and /b each appear twice, giving two conflicts that come back together in one
        // ValidationException.
        val graph = DeviceGraph(listOf("/a", "/b", "/a", "/b", "/c"))
        assertEquals(2, assertThrows(ValidationException::class.java) { namespace.discoverResources(graph) }.errors.size)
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
    fun scatterAndFailureHandOff() {
        // Each element goes to the index at its own position, so a goes to 2 and b goes to 0. This
        // gives length 3, with index 1 left null.
        val scattered = DataHolder.scatterArray(arrayOf("a", "b"), intArrayOf(2, 0))
        assertArrayEquals(arrayOf("b", null, "a"), scattered)

        val pending = arrayListOf<Any>("p")
        val error = RuntimeException()
        var handed: List<Any?>? = null
        DataHolder({ f, code, e, body, id, list -> handed = listOf(f, code, e, body, id, list) }, "r1", pending)
            .reportFailure("http://a.test", 500, error, null, emptyMap<Any, Any>())
        assertEquals(listOf(true, 500, error, null, "r1", pending), handed)
    }
}
