/*
 * Room access to stored updates, with every list ordered by id so the order stays stable between
 * reads. all returns every update; fresh keeps only rows whose ignored column is 0.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import java.util.List;

/**
 * The stored app updates and their news.
 */
@Dao
public abstract class UpdatesDao
{
    public final RoomDatabase database;

    public UpdatesDao(final RoomDatabase database)
    {
        this.database = database;
    }

    @Query("SELECT * FROM app_updates ORDER BY id")
    public abstract List<AppUpdate> all();

    @Query("SELECT * FROM app_updates WHERE ignored = 0 ORDER BY id")
    public abstract List<AppUpdate> fresh();

    /**
     * Returns only news in exactly the given language; a language with no rows gives an empty
     * list.
     */
    @Query("SELECT * FROM app_update_news WHERE updateId = :updateId AND language = :language ORDER BY id")
    public abstract List<AppUpdateNews> news(long updateId, String language);

    /**
     * Room matches the row by the entity's primary key and writes all its columns.
     */
    @Update
    public abstract void update(AppUpdate update);
}
