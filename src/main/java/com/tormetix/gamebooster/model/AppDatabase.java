/*
 * Holds the single Room database, stored in apps.db, that holds the AppInfo table.
 */
package com.tormetix.gamebooster.model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AppInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Device.reset in the tests clears static fields whose type is AppDatabase, which sets this
    // field to null so that each test opens a fresh database.
    private static AppDatabase instance;

    public abstract AppDao appDao();

    // synchronized keeps two threads from building two databases. The application context keeps
    // the singleton from holding an activity, and the context passed on later calls is ignored.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "apps.db").build();
        }
        return instance;
    }
}
