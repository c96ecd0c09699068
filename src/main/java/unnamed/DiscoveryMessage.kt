package unnamed

import kotlinx.serialization.Serializable

/**
 * A discovery request: the port at which the sender waits for the device info.
 */
@Serializable
class DiscoveryMessage(val port: Int)
