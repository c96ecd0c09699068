/*
 * Declares a sealed parse outcome, success with PortalView data or failure with its error, a URL
 * holder, and LoadException with its subclass ResolveException.
 */
package unnamed

sealed class ParseOutcome

class ParseSuccess(val data: PortalView) : ParseOutcome()

class ParseFailure(val error: Throwable) : ParseOutcome()

class WebViewAttributes(val url: String)

open class LoadException(cause: Throwable) : Exception(cause)

class ResolveException(cause: Throwable) : LoadException(cause)
