/*
 * A Room row for one remote control, stored in the remote_controls table.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "remote_controls")
public class RemoteControl
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long deviceName;
    public String deviceCode;
}
