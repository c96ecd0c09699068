package unnamed;

/**
 * One validation failure: the class that was checked, the property at fault and its message, all
 * fixed at construction.
 */
public final class ValidationError {
    public final Class type;
    public final String property;
    public final String message;

    public ValidationError(Class type, String property, String message) {
        this.type = type;
        this.property = property;
        this.message = message;
    }
}
