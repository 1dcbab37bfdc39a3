package com.tormetix.gamebooster.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A user-installed app as stored in the database; selected marks it as a game in the tray. The
 * icon is loaded from the package manager and never stored.
 */
@Entity
public class AppInfo {

    /**
     * Room needs a non-null primary key, hence the default until a package name is set.
     */
    @PrimaryKey
    @NonNull
    private String packageName = "";
    private String appName;
    /**
     * Stored as 1 or 0, and findByPackageName matches only 1.
     */
    private boolean selected;
    /**
     * Not a column, so it is null after every load until set.
     */
    @Ignore
    private Drawable icon;

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(@NonNull String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
