/*
 * Calls goForward on the owner's current browser view, if one exists.
 */
package unnamed

class ForwardCoroutine(private val owner: WebPlugin) {

    fun run() {
        owner.currentBrowserView()?.let {
            it.goForward()
        }
    }

}
