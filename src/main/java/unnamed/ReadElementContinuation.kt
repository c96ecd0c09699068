package unnamed

/**
 * Tokens 1 and 0 become true and false; any unlisted token fails reading.
 */
suspend fun JsonElementReader.readElement(scope: JsonReaderScope): JsonElement {
    // Dispatches on the byte code of the next token
    return when (reader.peekToken()) {
        1.toByte() -> readBoolean(true)
        0.toByte() -> readBoolean(false)
        6.toByte() -> readJsonTree(scope)
        8.toByte() -> readNull()
        else -> reader.fail("Can't begin reading element, unexpected token")
    }
}
