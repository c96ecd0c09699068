/*
 * Lists CIFS shares on the IO dispatcher and wraps the outcome in a FetchResult, carrying share
 * names on success or, on failure, an error message that is also reported to the owner.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CifsListFetcher(
    private val cifsClient: CifsClient,
    private val owner: CifsOwner,
) {
    suspend fun fetch(): FetchResult {
        return when (val result = withContext(Dispatchers.IO) { cifsClient.listFiles() }) {
            is SuccessResult -> {
                FetchResult(6, null, result.value.shares.map { it.name })
            }
            is FailureResult -> {
                val error = cifsClient.errorMessage(result.exception)
                owner.notifyError(error)
                FetchResult(1, error, null)
            }
        }
    }
}
