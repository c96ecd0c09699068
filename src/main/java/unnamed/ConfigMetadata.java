/*
 * Metadata that carries the ConfigSource it came from, fixed at construction.
 */
package unnamed;

public final class ConfigMetadata extends Metadata {
    public final ConfigSource source;

    public ConfigMetadata(ConfigSource source) {
        this.source = source;
    }
}
