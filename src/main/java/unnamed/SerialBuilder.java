/*
 * Base holder of a DescriptorKind, set by subclasses such as SerialDescriptorBuilder.
 */
package unnamed;

public class SerialBuilder {
    public DescriptorKind kind;
}
