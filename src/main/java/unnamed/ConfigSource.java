/*
 * An empty class; instances carry only their identity and type.
 */
package unnamed;

public class ConfigSource {
}
