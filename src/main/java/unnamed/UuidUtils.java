package unnamed;

/**
 * Holds one shared instance in Companion; the class has no other members.
 */
public final class UuidUtils {
    public static final UuidUtils Companion = new UuidUtils();
}
