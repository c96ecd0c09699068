package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.Serializable

class ContentDirectoryLocator(service: ServiceHolder) {
    var selectedService: ax0? = null
    val scope = CoroutineScope(xy.s + en.d())

    val upnp = service.wrapper as UpnpServiceWrapper

    suspend fun discoverContentServices(ax: ax0?, s: String): List<Serializable> {
        return upnp.registry.e().orEmpty().filter {
            // Without ax, services match on s; otherwise on ax's own identifier.
            if (ax == null) it.b.a.a == (s) else it.b.a.a == ax.b.a.a
        }.onEach {
            // Set only when searching without ax; the last match wins.
            if (ax == null) selectedService = it
        }.map {
            // Services found by s are queried with "0", otherwise with s.
            collectServiceResults(it, if (ax == null) "0" else s)
        }.flatten()
    }

    suspend fun collectServiceResults(ax: ax0, s: String): List<Serializable> {
        return yA.d(null, ax).filter {
            "ContentDirectory" == it.b.b
        }.flatMap {
            awaitServiceResult(it, s)
        }
    }

    suspend fun awaitServiceResult(ex: ex0, s: String): List<Serializable> {
        val vh = Channel<Serializable>()
        coroutineScope {
            // The sender runs in the class scope so the rendezvous channel can be drained below; a
            // failed connect closes the channel with its error, which the drain rethrows.
            scope.launch {
                try {
                    vh.send(ex.connect(s))
                    vh.close()
                } catch (e: Exception) {
                    vh.close(e)
                }
            }
        }
        // The channel carries one result and closes, so this yields one element.
        return vh.toList()
    }

    private suspend fun ex0.connect(s: String) = upnp.browse(this, s)
}
