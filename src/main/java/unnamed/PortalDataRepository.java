/*
 * Room generates the query's code; a createdAt that matches no profile gives an empty list.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PortalDataRepository
{
    @Query("SELECT * FROM portals WHERE profileCreatedAt = :createdAt ORDER BY id")
    List<PortalData> listPortals(long createdAt);
}
