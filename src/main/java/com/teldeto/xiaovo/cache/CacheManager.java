/*
 * File cache of Serializable objects in app-private storage. saveObject writes one object per file
 * name. readObject returns it, or null when it is absent or unreadable, and deletes files whose
 * class no longer matches. isCacheExpired compares the file's modification time with a timeout
 * that is shorter when the network type is 1.
 */
package com.teldeto.xiaovo.cache;

import android.content.Context;

import com.teldeto.xiaovo.util.TDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {

    private static long cacheTimeoutShort = 5 * 60 * 1000;  //短期缓存 5分钟
    private static long cacheTimeoutLong = 60 * 60 * 1000;  //长期缓存 1小时

    public static boolean saveObject(Context context, Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name with the new object.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // The true result is returned before the finally block runs, so the streams are still
            // closed afterwards.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Serializable readObject(Context context, String file) {
        // Also returns null when context is null, because isCacheExist checks for that.
        if (!isCacheExist(context, file))

            return null;

        ObjectInputStream ois = null;
        FileInputStream fis = null;

        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            // 文件不存在时返回null
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting a file written for an incompatible class version keeps later reads from
            // failing in the same way again.
            if (e instanceof InvalidClassException) {
                //反序列化失败,删除缓存文件.
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }

            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    public static boolean isCacheExist(Context context, String file) {
        return context != null && context.getFileStreamPath(file).exists();
    }

    public static boolean isCacheExpired(Context context, String file) {
        boolean cacheExpired = false;
        File data = context.getFileStreamPath(file);

        // A missing file is reported as not expired, so callers must check existence separately.
        if (data.exists()) {
            long now = System.currentTimeMillis();
            long then = data.lastModified();

            long cacheTimeout = cacheTimeoutLong;

            // 网络类型为1时使用短期缓存
            if (1 == TDevice.getNetworkType()) {
                cacheTimeout = cacheTimeoutShort;
            }

            // Example with network type 1: a file last modified 10 minutes ago gives 600000 >
            // 300000, so it is expired. With any other type the timeout is 3600000 and the file is
            // still fresh.
            cacheExpired = (now - then) > cacheTimeout;
        }

        return cacheExpired;
    }
}
