/*
 * Identifies a device resource by its URI; equals and hashCode both use the URI, so refs work as
 * map and set keys.
 */
package unnamed;

import java.net.URI;

/**
 * A resource of a device, known by its local URI: two with one URI are the same.
 */
public final class ResourceRef {
    public final URI uri;

    public ResourceRef(URI uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceRef && uri.equals(((ResourceRef) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "(Resource) URI: " + uri;
    }
}
