/*
 * Builds resource references by joining a namespace's tertiary value with each stored path, one
 * reference per path in list order.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A device and its parts, each with a path; discover gives a resource per path under the
 * namespace's base path.
 */
public final class DeviceGraph {
    public final List<String> paths;
    public ResourceRef[] localResources;

    public DeviceGraph(List<String> paths) {
        this.paths = paths;
    }

    public List<ResourceRef> discover(DataHolder namespace) {
        List<ResourceRef> resources = new ArrayList<>();
        for (String path : paths) {
            // Plain concatenation with no separator, e.g. "base" and "/a.xml" give "base/a.xml";
            // URI.create throws IllegalArgumentException on an invalid result.
            resources.add(new ResourceRef(URI.create(namespace.tertiary + path)));
        }
        return resources;
    }
}
