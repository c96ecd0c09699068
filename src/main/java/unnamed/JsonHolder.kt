/*
 * One shared Json configuration, built when the object is first used.
 */
package unnamed

import kotlinx.serialization.json.Json

object JsonHolder {
    // Discovery messages may carry more than the fields read here.
    val json = Json { ignoreUnknownKeys = true }
}
