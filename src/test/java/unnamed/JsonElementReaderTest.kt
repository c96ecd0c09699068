/*
 * Reads JSON text into kotlinx.serialization JsonElement values. The test expects leading
 * whitespace to be skipped, true, false and null to become primitives, and nested and empty
 * objects to become JsonObject trees. Any other leading token, such as a string, is refused with
 * an IllegalArgumentException that names the position.
 */
package unnamed

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonElementReaderTest {
    @Test
    fun readsTrueFalseNullAndObjectTreesAndFailsOnAnythingElse() {
        assertEquals(JsonPrimitive(true), JsonElementReader(" true").read())
        assertEquals(JsonPrimitive(false), JsonElementReader("false").read())
        assertEquals(JsonNull, JsonElementReader("null").read())
        val tree = JsonObject(mapOf("a" to JsonPrimitive(true), "b" to JsonObject(mapOf("c" to JsonNull)), "d" to JsonObject(emptyMap())))
        assertEquals(tree, JsonElementReader("{\"a\": true, \"b\": {\"c\": null}, \"d\": {}}").read())
        val error = assertThrows(IllegalArgumentException::class.java) { JsonElementReader("\"text\"").read() }
        assertEquals("Can't begin reading element, unexpected token at position 0", error.message)
    }
}
