/*
 * Declares the Room database over the profile, portal data, remote control and update tables, with
 * one accessor for each data access object.
 */
package com.telvovia.stbemu.core.db.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.AppUpdate;
import unnamed.AppUpdateNews;
import unnamed.PortalData;
import unnamed.PortalDataRepository;
import unnamed.Profile;
import unnamed.ProfileDao;
import unnamed.RemoteButton;
import unnamed.RemoteControl;
import unnamed.RemoteControlRepository;
import unnamed.UpdatesDao;

/**
 * Room checks the stored schema against this one when it opens the database, so changing any
 * entity needs a higher version.
 */
@Database(entities = {Profile.class, PortalData.class, RemoteControl.class, RemoteButton.class, AppUpdate.class, AppUpdateNews.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    public abstract ProfileDao profileDao();

    public abstract PortalDataRepository portalDataRepository();

    public abstract RemoteControlRepository remoteControlRepository();

    public abstract UpdatesDao updatesDao();
}
