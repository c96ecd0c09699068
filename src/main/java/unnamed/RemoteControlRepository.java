/*
 * Room queries for all remote controls and for one remote's buttons, both in id order.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RemoteControlRepository
{
    @Query("SELECT * FROM remote_controls ORDER BY id")
    List<RemoteControl> loadAll();

    @Query("SELECT * FROM remote_buttons WHERE remoteId = :id ORDER BY id")
    List<RemoteButton> loadButtons(long id);
}
