/*
 * A record naming a kind of descriptor; equality follows the name.
 */
package unnamed;

public record DescriptorKind(String name) {
}
