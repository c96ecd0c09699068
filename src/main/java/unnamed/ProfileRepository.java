/*
 * A thin layer over ProfileDao that also writes the generated row id back onto each inserted
 * profile.
 */
package unnamed;

import com.telvovia.stbemu.core.db.room.AppDatabase;

import java.util.List;

/**
 * Reads and writes profiles in the app database.
 */
public class ProfileRepository
{
    private final ProfileDao dao;

    public ProfileRepository(final AppDatabase database)
    {
        this.dao = database.profileDao();
    }

    public List<Profile> getAll()
    {
        return dao.getAll();
    }

    public void insert(final Profile profile)
    {
        // Writing the id back lets later update or delete calls on this object find its row.
        profile.id = dao.insert(profile);
    }

    public void update(final Profile profile)
    {
        dao.update(profile);
    }

    public void delete(final Profile profile)
    {
        dao.delete(profile);
    }
}
