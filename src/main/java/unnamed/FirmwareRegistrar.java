/*
 * Offers every DeviceModel in declaration order, and a Firmware holding one user-agent string
 * under the key default.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device models that the app has firmware for, in the order they are offered.
 */
public final class FirmwareRegistrar
{
    public List<DeviceModel> getDeviceModels()
    {
        // Arrays.asList is fixed-size, so callers cannot add or remove models.
        return Arrays.asList(DeviceModel.values());
    }

    public Firmware get()
    {
        return new Firmware(Collections.singletonMap("default", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3"));
    }
}
