/*
 * Makes a verbose logger tagged with a class's simple name.
 */
package unnamed;

public final class ClassTags {
    public static DeviceLogger forClass(Class type) {
        return new DeviceLogger(type.getSimpleName());
    }
}
