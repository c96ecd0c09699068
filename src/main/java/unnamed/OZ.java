package unnamed;

/**
 * The null checks under their short names; Checks does the work.
 */
public final class OZ {
    public static void l(Object value) {
        Checks.checkNotNull(value);
    }

    public static void n(Object value, String expression) {
        Checks.checkNotNullExpressionValue(value, expression);
    }

    public static void o(Object value, String name) {
        Checks.checkNotNullParameter(value, name);
    }
}
