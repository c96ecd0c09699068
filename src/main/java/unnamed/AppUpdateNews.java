/*
 * updateId is the id of the AppUpdate this line belongs to, and Room generates id when a row with
 * id 0 is inserted.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One language's news line of an app update.
 */
@Entity(tableName = "app_update_news")
public class AppUpdateNews
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long updateId;
    public String language;
    public String text;
}
