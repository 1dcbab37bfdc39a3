/*
 * Reads the available and total bytes of the data partition; this is storage, not the RAM that
 * RootBoosterFragment shows.
 */
package com.tormetix.gamebooster.utils;

import android.os.Environment;
import android.os.StatFs;

/** Storage of the data partition, in bytes. */
public class MemoryInfo {

    public static long getAvailableSize() {
        // A new StatFs on each call reflects the current free space.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }
}
