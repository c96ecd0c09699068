/*
 * Names an enum for serialization and its elements by index.
 */
package unnamed;

/**
 * An enum's serial name and its element names; each element is described by its qualified name.
 */
public final class EnumTypeDescriptor {
    private final String serialName;
    private final String[] names;

    public EnumTypeDescriptor(String serialName, String... names) {
        this.serialName = serialName;
        this.names = names;
    }

    public String nameOf(int index) {
        // An index outside the names throws ArrayIndexOutOfBoundsException.
        return names[index];
    }

    public EnumTypeDescriptor elementDescriptor(int index) {
        // An element's descriptor has no names of its own, e.g. "Color" with element "RED" gives
        // one named "Color.RED".
        return new EnumTypeDescriptor(serialName + "." + names[index]);
    }

    public String describe() {
        return serialName;
    }
}
