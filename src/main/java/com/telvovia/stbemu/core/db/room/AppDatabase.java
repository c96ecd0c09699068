package com.telvovia.stbemu.core.db.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.AppUpdate;
import unnamed.AppUpdateNews;
import unnamed.Profile;
import unnamed.ProfileDao;
import unnamed.UpdatesDao;

@Database(entities = {Profile.class, AppUpdate.class, AppUpdateNews.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    public abstract ProfileDao profileDao();

    public abstract UpdatesDao updatesDao();
}
