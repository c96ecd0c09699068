/*
 * A record that holds one value, read back through its get accessor.
 */
package unnamed;

public record ConstantSupplier(Object get) {
}
