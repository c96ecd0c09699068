package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A portal profile. identity is made once by ProfileFactory and never changes.
 */
@Entity(tableName = "profiles")
public class Profile
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String identity;
    public String name;
    public String portalUrl;
    public String accountMac;
    public String deviceModelId;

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

    /**
     * A copy of the profile, the same record, with the given name, device model and portal.
     */
    public static Profile copy(final Profile profile, final String name, final String deviceId, final String portalUrl)
    {
        final Profile copy = new Profile();
        copy.id = profile.id;
        copy.identity = profile.identity;
        copy.accountMac = profile.accountMac;
        copy.name = name;
        copy.deviceModelId = deviceId;
        copy.portalUrl = portalUrl;
        return copy;
    }
}
