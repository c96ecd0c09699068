/*
 * An exception that carries a list of validation errors.
 */
package unnamed;

import java.util.List;

public final class ValidationException extends Exception {
    public final List<ValidationError> errors;

    public ValidationException(List<ValidationError> errors) {
        // The message gives only the count, for example "Validation errors: 2"; the details are in
        // errors.
        super("Validation errors: " + errors.size());
        this.errors = errors;
    }
}
