/*
 * Reads discovery settings into process-wide fields; load must run before multicastGroup is read,
 * or the lateinit read throws.
 */
package unnamed

import android.content.SharedPreferences
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface

/**
 * The discovery group, port and (optional) interface, read from the app's settings. With no
 * interface set, the group is joined on the system's default one.
 */
object DiscoveryConfig {
    lateinit var multicastGroup: InetSocketAddress
    var networkInterface: NetworkInterface? = null

    fun load(prefs: SharedPreferences) {
        val group = InetAddress.getByName(prefs.getString("discovery_group", "239.255.0.1"))
        // Defaults apply when a key is absent; a stored port must parse as an integer, or toInt
        // throws NumberFormatException.
        multicastGroup = InetSocketAddress(group, prefs.getString("discovery_port", null)?.toInt() ?: 47700)
        networkInterface = prefs.getString("discovery_interface", null)?.let {
            // getByInetAddress gives null when no interface has that address, which leaves the
            // default interface in use.
            NetworkInterface.getByInetAddress(InetAddress.getByName(it))
        }
    }
}
