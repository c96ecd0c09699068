/*
 * Assembles a settings backup in memory from the activity's repositories and returns it without
 * writing anything. A header stamped with the current local time and schema version 3 comes first.
 * It is followed by the stored settings, every profile paired with the portals listed for it, and
 * every remote control with its buttons. Profiles, portals and remote controls are copied field by
 * field into backup types, so the assignments below fix which source property lands in which
 * backup field.
 */
package unnamed

import com.telvovia.stbemu.activities.SaveRestoreSettingsActivity
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Not a suspend function, so each repository read runs on the caller's thread. There is one portal
 * query per profile and one button query per remote control.
 */
internal fun SettingsBackupLambda(activity: SaveRestoreSettingsActivity): BackupPayload {
    // The clock reads the device's default zone, so the stored time is local wall time with no
    // offset kept in the LocalDateTime.
    val header = BackupHeader(
        createdAt = LocalDateTime.now(ZoneId.systemDefault()),
        schemaVersion = 3
    )

    // The cast throws if loadAll yields null or anything other than a Settings, and that aborts
    // the whole backup.
    val s = activity.settingsRepository.loadAll() as Settings
    // backupOf copies the flat settings and rebuilds the nested remote control config as its own
    // backup type.
    val settingsBackup = backupOf(s)

    // Each profile's portals are fetched by passing its createdAt value; of each portal only
    // title, url and icon are kept, with icon going into invertLogo.
    val profiles = activity.profileRepository.getAll().map { p ->
        val portals = activity.portalDataRepository
            .listPortals(p.createdAt)
            .map { pr ->
                PortalEntry(
                    title = pr.title,
                    url = pr.url,
                    invertLogo = pr.icon
                )
            }

        // Nothing is copied automatically: a property added to either profile type needs its own
        // assignment line here.
        ProfileWithPortals(
            profile = ProfileData(
                playlistName = p.name,
                serverUrl = p.host,
                username = p.user,
                password = p.password,
                watermark = p.secure,
                id = p.label,
                macAddress = p.path,
                serialNumber = p.key,
                model = p.domain,
                firmware = p.token,
                theme = p.region,
                language = p.alias,
                timezone = p.active,
                country = p.server,
                locked = p.endpoint,
                invertLogo = p.enabled,
                stopSteal = p.logo,
                portalDiscovery = p.shared,
                proxyEnabled = p.icon,
                proxyHost = p.notes,
                proxyPort = p.mac,
                proxyUsername = p.serial,
                proxyPassword = p.model,
                hardwareDecoding = p.firmware,
                autoReconnect = p.theme,
                decoderOutput = p.language,
                videoRotation = p.timezone,
                cropEdges = p.country,
                dnsResolver = p.portalUrl,
                dnsCache = p.portalKey,
                maxNetworkRequests = p.locked,
                vodServer = p.pin,
                networkRetries = p.group,
                syncGuide = p.autoLogin,
                collectionsEnabled = p.cookie,
                theaterMode = p.priority,
                blurThumbnails = p.hidden,
                showRatings = p.muted,
                showSplash = p.deinterlace,
                showProgress = p.loop,
                showNumbers = p.shuffle,
                scrollWraps = p.ident,
                bufferAhead = p.hd,
                minBitrate = p.sd,
                maxBitrate = p.subs,
                latencyMode = p.ads,
                analogAsSd = p.cacheKey,
                enableScracho = p.sticky,
                showTimestamps = p.debug,
                rtspTransport = p.archived
            ),
            portals = portals
        )
    }

    // Buttons are fetched per remote by its id, but the id itself is not stored; the entry keeps
    // only deviceName and deviceCode.
    val remoteControls = activity.remoteControlRepository.loadAll().map { r ->
        RemoteControlBackup(
            remote = RemoteControlEntry(
                lastUpdated = r.deviceName,
                remoteName = r.deviceCode
            ),
            buttons = activity.remoteControlRepository.loadButtons(r.id).map { b ->
                RemoteControlButton(
                    description = b.keyCode,
                    key = b.label,
                    presetIndex = b.enabled,
                    presetName = b.pinned
                )
            }
        )
    }

    // Profiles and remote controls stay in the order their repositories returned them, with no
    // sorting or filtering.
    return BackupPayload(
        header = header,
        settings = settingsBackup,
        profiles = profiles,
        remoteControls = remoteControls
    )
}

/** The settings fields that a backup carries; SettingsStorage keeps the same. */
internal fun backupOf(s: Settings) = SettingsBackup(
    id = s.id,
    scale = s.scale,
    name = s.name,
    autoStart = s.autoStart,
    timestamp = s.timestamp,
    decoder = s.decoder,
    userAgent = s.userAgent,
    cacheEnabled = s.cacheEnabled,
    secure = s.secure,
    locale = s.locale,
    bufferSize = s.bufferSize,
    debug = s.debug,
    proxyHost = s.proxyHost,
    remoteControl = RemoteControlConfigBackup(
        s.remoteControlConfig.enabled,
        s.remoteControlConfig.host,
        s.remoteControlConfig.token
    ),
    showSubtitles = s.showSubtitles,
    adsEnabled = s.adsEnabled,
    fullscreen = s.fullscreen,
    keepScreenOn = s.keepScreenOn,
    volume = s.volume,
    brightness = s.brightness,
    zoom = s.zoom,
    aspect = s.aspect,
    hdr = s.hdr,
    theme = s.theme,
    notifications = s.notifications,
    vibrate = s.vibrate,
    analytics = s.analytics
)
