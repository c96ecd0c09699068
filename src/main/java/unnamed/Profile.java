/*
 * A Room row in the profiles table for one portal profile: its record id, a fixed identity string,
 * the portal address, account MAC, device model and many per-profile flags and values.
 * ProfileFactory fills in a new one, ProfileRepository stores it, and copy makes a renamed copy
 * that still updates the same row. playerType turns a stored class name into the player class to
 * use.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A portal profile. identity is made once by ProfileFactory and never changes.
 */
@Entity(tableName = "profiles")
public class Profile
{
    /**
     * Stays 0 until inserted; Room then generates the id, and ProfileRepository.insert writes it
     * back.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String identity;
    public String name;
    public String portalUrl;
    public String accountMac;
    public String deviceModelId;
    /**
     * Stamped when the object is built; Room overwrites it with the stored column when it loads a
     * row.
     */
    public long createdAt = System.currentTimeMillis();
    public String host;
    public String user;
    public String password;
    public boolean secure;
    public String label;
    public String path;
    public String key;
    public String domain;
    public String token;
    public String region;
    public String alias;
    public String active;
    public String server;
    public boolean endpoint;
    public boolean enabled;
    public boolean logo;
    public boolean shared;
    public boolean icon;
    public String notes;
    public int mac;
    public String serial;
    public String model;
    public boolean firmware;
    public boolean theme;
    public String language;
    public int timezone;
    public boolean country;
    public boolean portalKey;
    public int locked;
    public String pin;
    public int group;
    public boolean autoLogin;
    public boolean cookie;
    public boolean priority;
    public boolean hidden;
    public boolean muted;
    public boolean deinterlace;
    public boolean loop;
    public boolean shuffle;
    public boolean ident;
    public int hd;
    public int sd;
    public int subs;
    public String ads;
    public boolean cacheKey;
    public boolean sticky;
    public boolean debug;
    public String archived;
    public boolean customUserAgent;
    public String userAgent;
    /**
     * Starts empty rather than null.
     */
    public String userAgentKey = "";
    public boolean emuDetection;
    public String playerType;

    public String getIdentity()
    {
        return identity;
    }

    public String getName()
    {
        return name;
    }

    public String getPortalUrl()
    {
        return portalUrl;
    }

    public void setPortalUrl(final String portalUrl)
    {
        this.portalUrl = portalUrl;
    }

    public String getAccountMac()
    {
        return accountMac;
    }

    /**
     * Returns deviceModelId under a different name.
     */
    public String getDeviceId()
    {
        return deviceModelId;
    }

    public void setDeviceModelId(final String deviceModelId)
    {
        this.deviceModelId = deviceModelId;
    }

    public void mytvgdnSetName(final String name)
    {
        this.name = name;
    }

    public void mytvgdnSetMac(final String mac)
    {
        this.accountMac = mac;
    }

    public void mytvgdnConfigure(final String name, final String portalUrl, final String mac)
    {
        this.name = name;
        this.portalUrl = portalUrl;
        this.accountMac = mac;
    }

    public boolean hasUserAgentOverride()
    {
        return customUserAgent;
    }

    public String userAgentOverride()
    {
        return userAgent;
    }

    public String userAgentKey()
    {
        return userAgentKey;
    }

    /**
     * The player class named by playerType; the Android player when none is named.
     */
    public Class<? extends Player> playerType()
    {
        try {
            // A class that is not a Player subclass fails asSubclass with ClassCastException, not
            // with the IllegalStateException below.
            return playerType == null ? AndroidMediaPlayer.class : Class.forName(playerType).asSubclass(Player.class);
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes an unchecked error for callers.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy of the profile, the same record, with the given name, device model and portal.
     */
    public static Profile copy(final Profile profile, final String name, final String deviceModelId, final String portalUrl)
    {
        final Profile copy = new Profile();
        // Keeping id and identity means ProfileDao.update on the copy writes over the original
        // row.
        copy.id = profile.id;
        copy.identity = profile.identity;
        // The copy carries only id, identity, MAC and the three given values; every other field
        // starts at its default.
        copy.accountMac = profile.accountMac;
        copy.name = name;
        copy.deviceModelId = deviceModelId;
        copy.portalUrl = portalUrl;
        return copy;
    }
}
