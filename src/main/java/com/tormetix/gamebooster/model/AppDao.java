/*
 * Room queries on the AppInfo table, where packageName is the primary key and selected marks a
 * game.
 */
package com.tormetix.gamebooster.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppDao {

    /**
     * Rows come back sorted by appName, which is the order the add-game list shows.
     */
    @Query("SELECT * FROM AppInfo ORDER BY appName")
    List<AppInfo> getAll();

    /**
     * Returns the row whatever its selected flag, or null when no row has that package.
     */
    @Query("SELECT * FROM AppInfo WHERE packageName = :packageName")
    AppInfo getAppByPackageName(String packageName);

    /** The row only while the app is selected as a game. */
    @Query("SELECT * FROM AppInfo WHERE packageName = :packageName AND selected = 1")
    AppInfo findByPackageName(String packageName);

    /**
     * REPLACE overwrites an existing row with the same packageName as a whole, so a half-filled
     * AppInfo would overwrite the stored name as well.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AppInfo> apps);
}
