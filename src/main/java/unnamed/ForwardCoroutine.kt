package unnamed

class ForwardCoroutine(private val owner: ForwardHost) {

    fun run() {
        // Does nothing when the host has no browser.
        owner.browser()?.let {
            it.goForward()
        }
    }

}
