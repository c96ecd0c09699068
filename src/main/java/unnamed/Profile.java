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
}
