/*
 * Disk cache with one file per key in a given directory, each file holding one Java-serialized
 * object. put writes the object and getAsObject reads it back. Errors on either side are caught,
 * so callers see only a missing value, which is null.
 */
package com.teldeto.xiaovo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个 key 一个文件，放在给定的目录下
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(File cacheDir) {
        // Creates the directory and any parents before first use.
        cacheDir.mkdirs();
        return new ACache(cacheDir);
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        // Overwrites any earlier file for the key, and the key is used directly as the file name
        // inside cacheDir.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAsString(String key) {
        Object o = getAsObject(key);
        // A key that holds a non-String object, such as an Integer, gives null here instead of a
        // ClassCastException.
        return o instanceof String ? (String) o : null;
    }
}
