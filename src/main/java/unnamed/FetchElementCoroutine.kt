/*
 * When run, stores the result of owner.connect() in the holder's element field.
 */
package unnamed

internal class FetchElementCoroutine(
  private val connection: ValueHolder,
  private val owner: ConnectionSource,
) {
  suspend fun run() {
    connection.element = owner.connect()
  }
}
