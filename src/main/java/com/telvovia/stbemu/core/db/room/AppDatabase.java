package com.telvovia.stbemu.core.db.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.Profile;
import unnamed.ProfileDao;

@Database(entities = {Profile.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    public abstract ProfileDao profileDao();
}
