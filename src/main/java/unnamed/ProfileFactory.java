/*
 * Builds a fresh, unsaved Profile with a random UUID identity, the MAC from MyTvGdn.mac and the
 * MAG420 device model id.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class ProfileFactory
{
    /**
     * A new profile with its own identity, the device MAC and the MAG420 model.
     */
    public static Profile create(final Context context)
    {
        final Profile profile = new Profile();
        profile.identity = UUID.randomUUID().toString();
        profile.accountMac = MyTvGdn.mac(context);
        profile.deviceModelId = DeviceModel.MAG420.getId();
        return profile;
    }
}
