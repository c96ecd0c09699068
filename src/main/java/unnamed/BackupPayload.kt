/*
 * Describes the backup file as kotlinx.serialization classes, so property names are the JSON keys
 * and renaming one changes the file format. A payload holds a header with creation time and schema
 * version, the app settings, each profile with its portals, and each remote control with its
 * buttons. readBackup decodes a whole file into it, and SettingsBackup and ProfileData copy their
 * values onto the live Settings and Profile.
 */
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

/**
 * createdAt needs LocalDateTimeSerializer because kotlinx.serialization has no built-in serializer
 * for java.time types.
 */
@Serializable
class BackupHeader(
    @Serializable(with = LocalDateTimeSerializer::class) val createdAt: LocalDateTime,
    val schemaVersion: Int
)

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    /**
     * Declared a primitive string, so the time appears in JSON as a plain string, not an object.
     */
    override val descriptor = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)
    /**
     * LocalDateTime.toString gives ISO-8601 text with no zone or offset, and it leaves out the
     * seconds when they are zero.
     */
    override fun serialize(encoder: Encoder, value: LocalDateTime) = encoder.encodeString(value.toString())
    /**
     * parse takes that same ISO form and throws DateTimeParseException on anything else, which
     * readBackup turns into null.
     */
    override fun deserialize(decoder: Decoder): LocalDateTime = LocalDateTime.parse(decoder.decodeString())
}

/**
 * No property has a default, so a backup missing any key fails to decode rather than keeping the
 * current value.
 */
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
    /**
     * Overwrites each listed field with the backup's value, nulls included, so a null in the
     * backup clears the current setting.
     */
    fun restoreTo(settings: Settings) {
        settings.id = id
        settings.scale = scale
        settings.name = name
        settings.autoStart = autoStart
        settings.timestamp = timestamp
        settings.decoder = decoder
        settings.userAgent = userAgent
        settings.cacheEnabled = cacheEnabled
        settings.secure = secure
        settings.locale = locale
        settings.bufferSize = bufferSize
        settings.debug = debug
        settings.proxyHost = proxyHost
        // The remote control values go field by field into the existing
        // settings.remoteControlConfig object rather than replacing it.
        settings.remoteControlConfig.enabled = remoteControl.enabled
        settings.remoteControlConfig.host = remoteControl.host
        settings.remoteControlConfig.token = remoteControl.token
        settings.showSubtitles = showSubtitles
        settings.adsEnabled = adsEnabled
        settings.fullscreen = fullscreen
        settings.keepScreenOn = keepScreenOn
        settings.volume = volume
        settings.brightness = brightness
        settings.zoom = zoom
        settings.aspect = aspect
        settings.hdr = hdr
        settings.theme = theme
        settings.notifications = notifications
        settings.vibrate = vibrate
        settings.analytics = analytics
    }
}

@Serializable
class RemoteControlConfigBackup(val enabled: Boolean, val host: String?, val token: String?)

/**
 * One profile with its portals, kept in the order of the JSON array.
 */
@Serializable
class ProfileWithPortals(val profile: ProfileData, val portals: List<PortalEntry>)

@Serializable
class PortalEntry(val title: String?, val url: String?, val invertLogo: Boolean)

/**
 * The text fields are nullable, so unset profile text round-trips as JSON null; the numbers and
 * flags are required.
 */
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
    fun restoreTo(profile: Profile) {
        // Backup properties land on Profile fields with other names, for example watermark on
        // secure, macAddress on path and proxyPort on mac. A rename on either side therefore means
        // changing this table too.
        profile.name = playlistName
        profile.host = serverUrl
        profile.user = username
        profile.password = password
        profile.secure = watermark
        profile.label = id
        profile.path = macAddress
        profile.key = serialNumber
        profile.domain = model
        profile.token = firmware
        profile.region = theme
        profile.alias = language
        profile.active = timezone
        profile.server = country
        // endpoint takes the backup's locked flag, while profile.locked takes maxNetworkRequests
        // further down.
        profile.endpoint = locked
        profile.enabled = invertLogo
        profile.logo = stopSteal
        profile.shared = portalDiscovery
        profile.icon = proxyEnabled
        profile.notes = proxyHost
        profile.mac = proxyPort
        profile.serial = proxyUsername
        profile.model = proxyPassword
        profile.firmware = hardwareDecoding
        profile.theme = autoReconnect
        profile.language = decoderOutput
        profile.timezone = videoRotation
        profile.country = cropEdges
        profile.portalUrl = dnsResolver
        profile.portalKey = dnsCache
        profile.locked = maxNetworkRequests
        profile.pin = vodServer
        profile.group = networkRetries
        profile.autoLogin = syncGuide
        profile.cookie = collectionsEnabled
        profile.priority = theaterMode
        profile.hidden = blurThumbnails
        profile.muted = showRatings
        profile.deinterlace = showSplash
        profile.loop = showProgress
        profile.shuffle = showNumbers
        profile.ident = scrollWraps
        profile.hd = bufferAhead
        profile.sd = minBitrate
        profile.subs = maxBitrate
        profile.ads = latencyMode
        profile.cacheKey = analogAsSd
        profile.sticky = enableScracho
        profile.debug = showTimestamps
        profile.archived = rtspTransport
    }
}

/**
 * A remote with its buttons; the buttons keep their JSON order.
 */
@Serializable
class RemoteControlBackup(val remote: RemoteControlEntry, val buttons: List<RemoteControlButton>)

@Serializable
class RemoteControlEntry(val lastUpdated: Long, val remoteName: String?)

/**
 * presetIndex is required, while the other button fields may be null.
 */
@Serializable
class RemoteControlButton(val description: String?, val key: String?, val presetIndex: Int, val presetName: String?)

/**
 * Reads a backup file; null when it can't be read or isn't a backup.
 */
fun readBackup(context: android.content.Context, file: File): BackupPayload? = try {
    /**
     * Json with default options throws on unknown keys, missing keys, wrong types and bad dates.
     * readText throws when the file is missing or can't be read.
     */
    Json.decodeFromString(BackupPayload.serializer(), file.readText())
} catch (e: Exception) {
    // Every Exception ends here, so a missing file and a malformed one both give null. Errors such
    // as OutOfMemoryError still propagate.
    null
}
