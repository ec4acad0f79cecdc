/*
 * Persists app settings as a java.util.Properties file named config inside the app-private config
 * directory. Every read loads the whole file, and every change loads it, edits the copy and
 * rewrites the whole file, so nothing is cached between calls. One instance is created lazily and
 * keeps the Context it was first given. Two fixed external-storage paths for images and downloads
 * are also exposed.
 */
package com.teldeto.xiaovo;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 *	应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {
    private Context context;
    private static AppConfig instance;

    /**
     * The first caller's Context is kept for good, and later calls ignore their argument. The
     * check is not synchronized.
     */
    public static AppConfig getInstance(Context context) {
        if(instance == null) {
            instance = new AppConfig();
            instance.context = context;
        }
        return instance;
    }

    public String getProperty(String key) {
        Properties props = loadProperties();
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * Any failure to open or parse is swallowed, including a missing file on first run, and an
     * empty Properties is returned, so callers always get a non-null object.
     */
    public Properties loadProperties(){
        Properties props = new Properties();

        FileInputStream fis = null;
        try{
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator + "config");
            props.load(fis);
        } catch(Exception e){
        } finally{
            try {
                fis.close();
            } catch (Exception e) {}
        }
        return props;
    }

    /**
     * Replaces the whole file with the given set, so callers must pass a full copy taken from
     * loadProperties. Failures are printed, not thrown.
     */
    private void saveProperties(Properties props){
        FileOutputStream fos = null;
        try {
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            File conf = new File(dirConf, "config");
            fos = new FileOutputStream(conf);
            props.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                fos.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Where a key exists in both, the value in props wins over the stored one.
     */
    public void mergeProperties(Properties props) {
        Properties losted = loadProperties();
        losted.putAll(props);
        saveProperties(losted);
    }

    public void setProperty(String key , String value) {
        Properties prop = loadProperties();
        prop.setProperty(key, value);
        saveProperties(prop);
    }

    public void removeProperties(String... keys) {
        Properties prop = loadProperties();
        for (String key : keys) {
            prop.remove(key);
        }
        saveProperties(prop);
    }


    public final static String GN_IMAGE_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "Download" + File.separator + "GN100" + File.separator + "gn_img"
            + File.separator;

    /**
     * 下载文件存放的位置
     */
    public final static String DOWNLOAD_DIR  = Environment.getExternalStorageDirectory()
            + File.separator + "Download" + File.separator + "GN100" + File.separator + "download";
}
