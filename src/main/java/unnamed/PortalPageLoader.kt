/*
 * Loads a portal page by appending the URI to the shared portal base URL and loading the parsed
 * result on the IO dispatcher, logging load failures.
 */
package unnamed

import android.net.Uri
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PortalPageLoader(
    private val webView: PortalView,
    private val portalUrl: Ref.ObjectRef<String?>,
    private val uri: Uri,
) {
    suspend fun load() {
        try {
            // A null base URL is concatenated as the text "null".
            val url = portalUrl.element + uri.toString()
            val uri = Uri.parse(url)
            withContext(Dispatchers.IO) {
                webView.loadUri(uri, true)
            }
        } catch (we: LoadException) {
            Log2.logger.error(we, "Cannot load web page URLm")
        }
    }
}
