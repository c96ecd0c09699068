/*
 * Parses a URL into a Uri and builds a WebView from it, wrapping either the view or any thrown
 * error in an outcome.
 */
package unnamed

import android.content.Context
import android.net.Uri

suspend fun WebViewPool.parseUri(context: Context, cleanedUpUrl: String): ParseOutcome {
    val result = try {
        val parsedUri = Uri.parse(cleanedUpUrl)
        Result.success(this.createWebView(context, parsedUri, false))
    } catch (e: Throwable) {
        Result.failure(e)
    }
    val error = result.exceptionOrNull()
    return if (error == null) ParseSuccess(result.getOrThrow()) else ParseFailure(error)
}
