/*
 * Room maps each instance to a row of portals; an id of 0 on insert lets Room assign the next id.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A portal of a profile, found by the profile's createdAt.
 */
@Entity(tableName = "portals")
public class PortalData
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long profileCreatedAt;
    public String title;
    public String url;
    public boolean icon;
}
