/*
 * Orders profiles by a fixed rank: six named profiles come first in the listed order, then other
 * profiles, with those MyTvGdn.manual accepts placed last.
 */
package unnamed;

import java.util.Comparator;

public final class MyTvGdnProfileOrder implements Comparator {
    public static int rank(Profile profile) {
        String name = profile.getName();
        if ("North".equals(name)) return 0;
        if ("South".equals(name)) return 1;
        if ("Red".equals(name)) return 2;
        if ("Blue".equals(name)) return 3;
        if ("Yellow".equals(name)) return 4;
        if ("Green".equals(name)) return 5;
        return MyTvGdn.manual(profile) ? 7 : 6;
    }

    @Override
    public int compare(Object first, Object second) {
        // Ranks lie between 0 and 7, so the subtraction cannot overflow; for example Red (2)
        // against Blue (3) gives -1.
        return rank((Profile) first) - rank((Profile) second);
    }
}
