/*
 * Opens a bundled city SQLite database from the app's data directory, copying it there from a raw
 * resource the first time it is opened. Callers build the manager with a context, call open(),
 * read the handle with getDatabase() and finish with close(). Before open() is called, or after an
 * open that failed, the handle is null.
 */
package com.teldeto.xiaovo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.teldeto.xiaovo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBManager {

	/**
	 * The path is "/data" prefixed to the platform data directory plus the package name, the app's
	 * data directory on a device; open() asks the context for that directory.
	 */
	public static final String appDataPath = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.teldeto.xiaovo";
	
	private Context context;
	private SQLiteDatabase database;
	private final int bufferSize = 1024;
	private File dbFile = null;
	
	public CityDBManager(Context context){
		this.context = context;
	}

	public void open() {
		// The raw copy is written to city.db under the context's data directory, and the same file
		// is then opened.
		database = openDatabase(context.getApplicationInfo().dataDir + "/city.db");
	}

	public SQLiteDatabase getDatabase(){
		return database;
	}
	 // 打开指定路径的 数据库，不存在时先从 raw 资源复制
	private SQLiteDatabase openDatabase(String dbFile) {
		SQLiteDatabase database = null;
		try {
			this.dbFile = new File(dbFile);
			if (!this.dbFile.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.city);
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[bufferSize];
				// The copy runs in 1024-byte chunks. read returns -1 at end of stream, so count <=
				// 0 ends the loop, and only the first count bytes of each chunk are written.
				while (true) {
					int count = is.read(buffer);
					if (count <= 0)
						break;
					fos.write(buffer, 0, count);// 写
					fos.flush();
				}
				fos.close();
				is.close();
			}
			this.database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			database = this.database;
		} catch (FileNotFoundException e) {
			Log.e("hkkhkll", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("hkkhkll", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("hkkhkll", "exception " + e.toString());
		}
		return database;
	}
	
	public void close(){
		if(database != null){
			database.close();
		}
	}
}
