/*
 * Both fields start null, and nothing here sets them.
 */
package unnamed;

public class BuilderSource {
    public ConfigSource configSource;
    public ConfigHolder configHolder;
}
