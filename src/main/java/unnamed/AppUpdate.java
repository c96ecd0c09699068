/*
 * Room entity of table app_updates keyed by id. The id is not generated, so each update row must
 * carry its own, and the getters only return the public fields.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored app update: its title, size in bytes, the package to install and whether the user
 * ignores it.
 */
@Entity(tableName = "app_updates")
public class AppUpdate
{
    @PrimaryKey
    public long id;
    public String title;
    public long size;
    public String url;
    public boolean ignored;

    public long id()
    {
        return id;
    }

    public String title()
    {
        return title;
    }

    public long size()
    {
        return size;
    }

    public boolean isIgnored()
    {
        return ignored;
    }
}
