package unnamed

internal class PortalShutdownContinuation(private val owner: WebPlugin) : suspend () -> Unit {

    override suspend fun invoke() {
        // Calls startLoading on the owner's portal view and does nothing else.
        owner.portalView.startLoading()
    }
}
