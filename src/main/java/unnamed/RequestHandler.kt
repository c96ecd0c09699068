/*
 * Holds a router and an unset request; handle unconditionally throws NullPointerException.
 */
package unnamed

class RequestHandler(private val router: RequestRouter) {
    private var request: Request? = null

    // Never completes normally.
    suspend fun handle(): Nothing {
        throw NullPointerException()
    }
}
