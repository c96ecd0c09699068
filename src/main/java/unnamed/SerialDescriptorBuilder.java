/*
 * A SerialBuilder whose kind is fixed at construction.
 */
package unnamed;

public final class SerialDescriptorBuilder extends SerialBuilder {
    public SerialDescriptorBuilder(DescriptorKind kind) {
        this.kind = kind;
    }
}
