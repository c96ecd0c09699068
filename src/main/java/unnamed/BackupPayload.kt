package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import java.io.File
import java.time.LocalDateTime

/**
 * The backup file: settings, profiles with their portals and remote controls, as JSON.
 */
@Serializable
class BackupPayload(
    val header: BackupHeader,
    val settings: SettingsBackup,
    val profiles: List<ProfileWithPortals>,
    val remoteControls: List<RemoteControlBackup>
)

@Serializable
class BackupHeader(
    @Serializable(with = LocalDateTimeSerializer::class) val createdAt: LocalDateTime,
    val schemaVersion: Int
)

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: LocalDateTime) = encoder.encodeString(value.toString())
    override fun deserialize(decoder: Decoder): LocalDateTime = LocalDateTime.parse(decoder.decodeString())
}

@Serializable
class SettingsBackup(
    val id: Int,
    val scale: Float,
    val name: String?,
    val autoStart: Boolean,
    val timestamp: Long,
    val decoder: String?,
    val userAgent: String?,
    val cacheEnabled: Boolean,
    val secure: Boolean,
    val locale: String?,
    val bufferSize: Int,
    val debug: Boolean,
    val proxyHost: String?,
    val remoteControl: RemoteControlConfigBackup,
    val showSubtitles: Boolean,
    val adsEnabled: Boolean,
    val fullscreen: Boolean,
    val keepScreenOn: Boolean,
    val volume: Int,
    val brightness: Int,
    val zoom: Float,
    val aspect: String?,
    val hdr: Boolean,
    val theme: String?,
    val notifications: Boolean,
    val vibrate: Boolean,
    val analytics: Boolean
) {
    fun restoreTo(s: Settings) {
        s.id = id
        s.scale = scale
        s.name = name
        s.autoStart = autoStart
        s.timestamp = timestamp
        s.decoder = decoder
        s.userAgent = userAgent
        s.cacheEnabled = cacheEnabled
        s.secure = secure
        s.locale = locale
        s.bufferSize = bufferSize
        s.debug = debug
        s.proxyHost = proxyHost
        s.remoteControlConfig.enabled = remoteControl.enabled
        s.remoteControlConfig.host = remoteControl.host
        s.remoteControlConfig.token = remoteControl.token
        s.showSubtitles = showSubtitles
        s.adsEnabled = adsEnabled
        s.fullscreen = fullscreen
        s.keepScreenOn = keepScreenOn
        s.volume = volume
        s.brightness = brightness
        s.zoom = zoom
        s.aspect = aspect
        s.hdr = hdr
        s.theme = theme
        s.notifications = notifications
        s.vibrate = vibrate
        s.analytics = analytics
    }
}

@Serializable
class RemoteControlConfigBackup(val enabled: Boolean, val host: String?, val token: String?)

@Serializable
class ProfileWithPortals(val profile: ProfileData, val portals: List<PortalEntry>)

@Serializable
class PortalEntry(val title: String?, val url: String?, val invertLogo: Boolean)

@Serializable
class ProfileData(
    val playlistName: String?,
    val serverUrl: String?,
    val username: String?,
    val password: String?,
    val watermark: Boolean,
    val id: String?,
    val macAddress: String?,
    val serialNumber: String?,
    val model: String?,
    val firmware: String?,
    val theme: String?,
    val language: String?,
    val timezone: String?,
    val country: String?,
    val locked: Boolean,
    val invertLogo: Boolean,
    val stopSteal: Boolean,
    val portalDiscovery: Boolean,
    val proxyEnabled: Boolean,
    val proxyHost: String?,
    val proxyPort: Int,
    val proxyUsername: String?,
    val proxyPassword: String?,
    val hardwareDecoding: Boolean,
    val autoReconnect: Boolean,
    val decoderOutput: String?,
    val videoRotation: Int,
    val cropEdges: Boolean,
    val dnsResolver: String?,
    val dnsCache: Boolean,
    val maxNetworkRequests: Int,
    val vodServer: String?,
    val networkRetries: Int,
    val syncGuide: Boolean,
    val collectionsEnabled: Boolean,
    val theaterMode: Boolean,
    val blurThumbnails: Boolean,
    val showRatings: Boolean,
    val showSplash: Boolean,
    val showProgress: Boolean,
    val showNumbers: Boolean,
    val scrollWraps: Boolean,
    val bufferAhead: Int,
    val minBitrate: Int,
    val maxBitrate: Int,
    val latencyMode: String?,
    val analogAsSd: Boolean,
    val enableScracho: Boolean,
    val showTimestamps: Boolean,
    val rtspTransport: String?
) {
    /** The reverse of the mapping in SettingsBackupLambda. */
    fun restoreTo(p: Profile) {
        p.name = playlistName
        p.host = serverUrl
        p.user = username
        p.password = password
        p.secure = watermark
        p.label = id
        p.path = macAddress
        p.key = serialNumber
        p.domain = model
        p.token = firmware
        p.region = theme
        p.alias = language
        p.active = timezone
        p.server = country
        p.endpoint = locked
        p.enabled = invertLogo
        p.logo = stopSteal
        p.shared = portalDiscovery
        p.icon = proxyEnabled
        p.notes = proxyHost
        p.mac = proxyPort
        p.serial = proxyUsername
        p.model = proxyPassword
        p.firmware = hardwareDecoding
        p.theme = autoReconnect
        p.language = decoderOutput
        p.timezone = videoRotation
        p.country = cropEdges
        p.portalUrl = dnsResolver
        p.portalKey = dnsCache
        p.locked = maxNetworkRequests
        p.pin = vodServer
        p.group = networkRetries
        p.autoLogin = syncGuide
        p.cookie = collectionsEnabled
        p.priority = theaterMode
        p.hidden = blurThumbnails
        p.muted = showRatings
        p.deinterlace = showSplash
        p.loop = showProgress
        p.shuffle = showNumbers
        p.ident = scrollWraps
        p.hd = bufferAhead
        p.sd = minBitrate
        p.subs = maxBitrate
        p.ads = latencyMode
        p.cacheKey = analogAsSd
        p.sticky = enableScracho
        p.debug = showTimestamps
        p.archived = rtspTransport
    }
}

@Serializable
class RemoteControlBackup(val remote: RemoteControlEntry, val buttons: List<RemoteControlButton>)

@Serializable
class RemoteControlEntry(val lastUpdated: Long, val remoteName: String?)

@Serializable
class RemoteControlButton(val description: String?, val key: String?, val presetIndex: Int, val presetName: String?)

/**
 * Reads a backup file; null when it can't be read or isn't a backup.
 */
fun readBackup(context: android.content.Context, file: File): BackupPayload? = try {
    Json.decodeFromString(BackupPayload.serializer(), file.readText())
} catch (e: Exception) {
    null
}
