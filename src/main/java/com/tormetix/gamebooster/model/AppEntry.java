package com.tormetix.gamebooster.model;

/** A package name with its label, as kept in preferences and shown while scanning. */
public class AppEntry {

    /**
     * Both fields are fixed at construction, and neither is checked for null.
     */
    private final String packageName;
    private final String name;

    public AppEntry(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }
}
