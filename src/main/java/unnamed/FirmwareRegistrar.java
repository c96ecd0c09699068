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
        return Arrays.asList(DeviceModel.values());
    }

    public Firmware get()
    {
        return new Firmware(Collections.singletonList("default"));
    }
}
