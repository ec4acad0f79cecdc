/*
 * Empties the app's cache directory, its files directory or any given directory. The directory
 * itself is kept, and any exception is printed rather than thrown.
 */
package com.teldeto.xiaovo.cache;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearFiles(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearDirectory(File dir) {
        deleteRecursively(dir);
    }

    private static void deleteRecursively(File dir) {
        try {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                File[] childFiles = dir.listFiles();

                // Subdirectories are emptied first because File.delete removes a directory only
                // when it is empty.
                for (File childFile : childFiles) {
                    if (childFile.isDirectory()) {
                        deleteRecursively(childFile);
                    }

                    // Runs for both plain files and emptied subdirectories.
                    childFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
