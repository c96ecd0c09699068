package unnamed

import kotlinx.serialization.Serializable

/**
 * What the device answers to a discovery request: its name, its MAC and the machine's addresses.
 */
@Serializable
class DeviceInfo(val name: String, val mac: String, val addresses: List<String>)
