/*
 * A Room row in remote_buttons; RemoteControlRepository.loadButtons finds a remote's buttons by
 * the remoteId column.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A button of the remote control whose id is remoteId.
 */
@Entity(tableName = "remote_buttons")
public class RemoteButton
{
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long remoteId;
    public String keyCode;
    public String label;
    public int enabled;
    public String pinned;
}
