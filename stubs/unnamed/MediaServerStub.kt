// Stand-in for a UPnP media server on the network, for runs: a ContentDirectory on loopback that
// serves one folder (subfolders as containers, files as items typed by their name).
package unnamed

import org.jupnp.UpnpServiceImpl
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder
import org.jupnp.model.DefaultServiceManager
import org.jupnp.model.meta.DeviceDetails
import org.jupnp.model.meta.DeviceIdentity
import org.jupnp.model.meta.LocalDevice
import org.jupnp.model.meta.LocalService
import org.jupnp.model.types.UDADeviceType
import org.jupnp.model.types.UDN
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService
import org.jupnp.support.contentdirectory.DIDLParser
import org.jupnp.support.model.BrowseFlag
import org.jupnp.support.model.BrowseResult
import org.jupnp.support.model.DIDLContent
import org.jupnp.support.model.DIDLObject
import org.jupnp.support.model.Res
import org.jupnp.support.model.SortCriterion
import org.jupnp.support.model.container.StorageFolder
import org.jupnp.support.model.item.AudioItem
import org.jupnp.support.model.item.ImageItem
import org.jupnp.support.model.item.Item
import org.jupnp.support.model.item.TextItem
import org.jupnp.support.model.item.VideoItem
import org.jupnp.transport.impl.DatagramIOConfigurationImpl
import org.jupnp.transport.impl.DatagramIOImpl
import org.jupnp.transport.impl.NetworkAddressFactoryImpl
import org.jupnp.transport.spi.NetworkAddressFactory
import org.jupnp.util.MimeType
import java.io.File
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.util.UUID

/**
 * Keeps UPnP on loopback: it binds 127.0.0.1 at [listenPort] only, and what would go to the SSDP
 * multicast group goes to 127.0.0.1:[searchPort] instead.
 */
class LoopbackUpnpConfiguration(private val searchPort: Int, private val listenPort: Int) :
    AndroidUpnpConfiguration() {
    override fun createNetworkAddressFactory(streamListenPort: Int, multicastResponsePort: Int) =
        object : NetworkAddressFactoryImpl(streamListenPort, listenPort) {
            override fun discoverNetworkInterfaces() {}
            override fun discoverBindAddresses() {
                bindAddresses.add(InetAddress.getLoopbackAddress())
            }
            override fun requiresNetworkInterface() = false
            override fun hasUsableNetwork() = true
        }

    override fun createDatagramIO(factory: NetworkAddressFactory) =
        object : DatagramIOImpl(DatagramIOConfigurationImpl()) {
            override fun send(packet: DatagramPacket) {
                if (!packet.address.isLoopbackAddress) {
                    packet.socketAddress = InetSocketAddress(InetAddress.getLoopbackAddress(), searchPort)
                }
                super.send(packet)
            }
        }
}

class MediaServerStub(root: File, ssdpPort: Int, clientPort: Int) {
    val udn = UDN(UUID.randomUUID())
    val upnp = UpnpServiceImpl(LoopbackUpnpConfiguration(clientPort, ssdpPort)).apply { startup() }

    init {
        @Suppress("UNCHECKED_CAST")
        val service = AnnotationLocalServiceBinder().read(AbstractContentDirectoryService::class.java)
            as LocalService<AbstractContentDirectoryService>
        service.setManager(object : DefaultServiceManager<AbstractContentDirectoryService>(service, null) {
            override fun createServiceInstance() = FolderDirectory(root)
        })
        val details = DeviceDetails("Media server stand-in")
        upnp.registry.addDevice(LocalDevice(DeviceIdentity(udn), UDADeviceType("MediaServer", 1), details, service))
    }
}

class FolderDirectory(private val root: File) : AbstractContentDirectoryService() {
    /**
     * browseFlag, filter, firstResult, maxResults and orderby are ignored, so every call lists all
     * children of the folder. A UPnP ContentDirectory answers BrowseMetadata with the object
     * itself and pages its results by firstResult and maxResults.
     */
    override fun browse(
        objectID: String, browseFlag: BrowseFlag, filter: String?, firstResult: Long, maxResults: Long,
        orderby: Array<SortCriterion>?,
    ): BrowseResult {
        val didl = DIDLContent()
        val dir = if (objectID == "0") root else File(root, objectID)
        for (f in dir.listFiles()!!.sorted()) {
            val id = f.relativeTo(root).path
            if (f.isDirectory) {
                didl.addContainer(StorageFolder(id, objectID, f.name, null, f.list()!!.size, null))
                continue
            }
            val mime = URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream"
            // The resource points at a file URI of the local file rather than at an HTTP address.
            val res = Res(MimeType.valueOf(mime), f.length(), f.toURI().toString())
            didl.addItem(when (mime.substringBefore('/')) {
                "video" -> VideoItem(id, objectID, f.name, null, res)
                "audio" -> AudioItem(id, objectID, f.name, null, res)
                "image" -> ImageItem(id, objectID, f.name, null, res)
                "text" -> TextItem(id, objectID, f.name, null, res)
                else -> Item(id, objectID, f.name, null, DIDLObject.Class("object.item")).apply { addResource(res) }
            })
        }
        // The matched and total counts are both the number listed, because no paging is done.
        return BrowseResult(DIDLParser().generate(didl), didl.count, didl.count)
    }
}
