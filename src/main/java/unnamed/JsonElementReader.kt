/*
 * Parses a small JSON subset into kotlinx.serialization elements by recursive descent. The reader
 * drives a lexer that keeps one cursor into the text, and one JsonReaderScope is passed down
 * through nested objects. Any mismatch throws IllegalArgumentException naming the cursor position.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

typealias JsonElement = kotlinx.serialization.json.JsonElement

/**
 * Reads a JSON text whose values are true, false, null or objects of them.
 */
class JsonElementReader(text: String) {
    val reader = JsonLexer(text)

    /**
     * runBlocking lets this plain call drive the suspending readers, blocking the calling thread
     * until the whole value is read.
     */
    fun read(): JsonElement = runBlocking { readElement(JsonReaderScope()) }

    fun readBoolean(value: Boolean): JsonElement {
        reader.expect(value.toString())
        return JsonPrimitive(value)
    }

    fun readNull(): JsonElement {
        reader.expect("null")
        return JsonNull
    }

    suspend fun readJsonTree(scope: JsonReaderScope): JsonElement {
        reader.expect("{")
        val content = LinkedHashMap<String, JsonElement>()
        // An empty object, {} with any spaces inside, skips the loop. Otherwise pairs are read
        // while a comma follows, so a comma just before } makes readString fail on the brace.
        if (reader.peekToken() != JsonLexer.END_OBJECT) {
            do {
                val key = reader.readString()
                reader.expect(":")
                // A repeated key keeps its last value at its first position, since LinkedHashMap
                // keeps insertion order when a key is reassigned.
                content[key] = readElement(scope)
            } while (reader.skipComma())
        }
        reader.expect("}")
        return JsonObject(content)
    }
}

/**
 * The state of one read; nested objects share it.
 */
class JsonReaderScope

/**
 * Splits JSON text into tokens: 0 false, 1 true, 6 an object's start, 7 its end, 8 null, 9 anything else.
 */
class JsonLexer(private val text: String) {
    private var position = 0

    fun peekToken(): Byte {
        skipSpace()
        return when {
            text.startsWith("false", position) -> 0
            text.startsWith("true", position) -> 1
            text.startsWith("{", position) -> 6
            text.startsWith("}", position) -> END_OBJECT
            text.startsWith("null", position) -> 8
            else -> 9
        }
    }

    fun expect(token: String) {
        skipSpace()
        if (!text.startsWith(token, position)) fail("Expected '$token'")
        position += token.length
    }

    fun readString(): String {
        expect("\"")
        // The string runs to the next quote character and is returned as written, with no escape
        // handling; the cursor then moves just past that quote.
        val end = text.indexOf('"', position)
        if (end < 0) fail("Unterminated string")
        return text.substring(position, end).also { position = end + 1 }
    }

    fun skipComma(): Boolean {
        skipSpace()
        return text.startsWith(",", position).also { if (it) position++ }
    }

    fun fail(message: String): Nothing = throw IllegalArgumentException("$message at position $position")

    private fun skipSpace() {
        while (position < text.length && text[position].isWhitespace()) position++
    }

    companion object {
        const val END_OBJECT: Byte = 7
    }
}
