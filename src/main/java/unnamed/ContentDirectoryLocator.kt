package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.jupnp.model.meta.RemoteDevice
import org.jupnp.model.meta.RemoteService
import java.io.Serializable

class ContentDirectoryLocator(service: ServiceHolder) {
    var selectedDevice: RemoteDevice? = null
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val upnp = service.wrapper as UpnpServiceWrapper

    suspend fun discoverContentServices(device: RemoteDevice?, s: String): List<Serializable> {
        return upnp.registry.remoteDevices.orEmpty().filter {
            // Without a device, devices match on s; otherwise on the device's own identifier.
            if (device == null) it.identity.udn.identifierString == s else it.identity.udn.identifierString == device.identity.udn.identifierString
        }.onEach {
            // Set only when searching without a device; the last match wins.
            if (device == null) selectedDevice = it
        }.map {
            // Devices found by s are queried with "0", otherwise with s.
            collectServiceResults(it, if (device == null) "0" else s)
        }.flatten()
    }

    suspend fun collectServiceResults(device: RemoteDevice, s: String): List<Serializable> {
        // A null type matches every service of the device and of its embedded devices.
        return device.findServices(null).orEmpty().filter {
            "ContentDirectory" == it.serviceType.type
        }.flatMap {
            awaitServiceResult(it, s)
        }
    }

    suspend fun awaitServiceResult(service: RemoteService, s: String): List<Serializable> {
        val result = Channel<Serializable>()
        coroutineScope {
            // The sender runs in the class scope so the rendezvous channel can be drained below; a
            // failed connect closes the channel with its error, which the drain rethrows.
            scope.launch {
                try {
                    result.send(service.connect(s))
                    result.close()
                } catch (e: Exception) {
                    result.close(e)
                }
            }
        }
        // The channel carries one result and closes, so this yields one element.
        return result.toList()
    }

    private suspend fun RemoteService.connect(s: String) = upnp.browse(this, s)
}
