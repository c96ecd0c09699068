/*
 * Declares three getters: getDevice returns a Header, getConfig returns a Metadata, and
 * getPlaceholder returns an untyped object.
 */
package unnamed;

public interface Tagged {
    Header getDevice();

    Metadata getConfig();

    Object getPlaceholder();
}
