/*
 * A Header that carries a ConfigHolder fixed at construction.
 */
package unnamed;

public final class DeviceHeader extends Header {
    public final ConfigHolder holder;

    public DeviceHeader(ConfigHolder holder) {
        this.holder = holder;
    }
}
