/*
 * Static helpers that wrap a ConfigSource in ConfigMetadata and a ConfigHolder in DeviceHeader.
 */
package unnamed;

public final class ResultKt {
    public static ConfigMetadata asSource(ConfigSource source) {
        return new ConfigMetadata(source);
    }

    public static DeviceHeader asHolder(ConfigHolder holder) {
        return new DeviceHeader(holder);
    }
}
