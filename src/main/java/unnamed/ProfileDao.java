/*
 * Room data access for the profiles table: all rows in id order, plus insert, and update and
 * delete matched by primary key.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProfileDao
{
    @Query("SELECT * FROM profiles ORDER BY id")
    List<Profile> getAll();

    @Insert
    long insert(Profile profile);

    @Update
    void update(Profile profile);

    @Delete
    void delete(Profile profile);
}
