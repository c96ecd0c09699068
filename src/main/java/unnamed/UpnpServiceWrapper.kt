/*
 * Runs a UPnP service that starts itself on construction and browses content directories on remote
 * devices. browse turns jupnp's callback-style Browse action into a suspending call. The callbacks
 * launch work on the wrapper's own IO scope, that work feeds or closes a channel, and browse waits
 * on the channel.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.launch
import org.jupnp.DefaultUpnpServiceConfiguration
import org.jupnp.UpnpService
import org.jupnp.UpnpServiceConfiguration
import org.jupnp.UpnpServiceImpl
import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.RemoteService
import org.jupnp.support.contentdirectory.callback.Browse
import org.jupnp.support.model.BrowseFlag
import org.jupnp.support.model.DIDLContent
import java.io.Serializable

class ServiceHolder(val wrapper: UpnpService)

/** jupnp's defaults, which it only takes on Android when told not to check the runtime. */
open class AndroidUpnpConfiguration : DefaultUpnpServiceConfiguration(false)

class UpnpServiceWrapper(
    configuration: UpnpServiceConfiguration = AndroidUpnpConfiguration()
) : UpnpServiceImpl(configuration) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others that share this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // Starts the service during construction, so the control point can be used as soon as the
        // object exists.
        startup()
    }

    /** Browses the direct children of [objectId]; a failed browse answers an empty list. */
    suspend fun browse(service: RemoteService, objectId: String): Serializable {
        // A rendezvous channel, so each send waits until toList below receives it.
        val channel = Channel<Serializable>()
        controlPoint.execute(object : Browse(service, objectId, BrowseFlag.DIRECT_CHILDREN) {
            override fun received(invocation: ActionInvocation<*>?, didl: DIDLContent) {
                scope.launch(block = ChannelContentEmitter(didl, channel))
            }

            // Status updates are ignored; only the result callbacks affect the channel.
            override fun updateStatus(status: Status?) {}

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, msg: String?) {
                scope.launch(block = ChannelCloseContinuation(channel))
            }
        })
        // toList suspends until the channel is closed and gathers everything sent before that; the
        // copy into an ArrayList gives a Serializable result.
        return ArrayList(channel.toList())
    }
}
