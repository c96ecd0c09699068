/*
 * Passes the second data element to the command, or an empty string when absent.
 */
package unnamed

class CommandDispatcher(private val cmd: suspend (String) -> Unit, private val data: List<String>) {
    suspend fun dispatch() {
        val body = if (data.size > 1) data[1] else ""
        cmd(body)
    }
}
