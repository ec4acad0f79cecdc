/*
 * Defines the local SQLite file VideoInfo.db at schema version 1. When the helper first creates
 * the file, it also creates the single VideoInfo table of 22 download-record columns.
 */
package com.teldeto.xiaovo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownLoadVideoDB extends SQLiteOpenHelper{
	
	public DownLoadVideoDB(Context context){
		super(context, "VideoInfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// Column order matters. _id is index 0 and see_status is index 21, and
		// DownLoadVideoDBManger reads rows by these positions, so adding a column in the middle
		// shifts every cursor index there.
		sb.append("CREATE TABLE [").append("VideoInfo").append("] (")
		.append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
		.append("plan_id INTEGER,")
		.append("video_name varchar(32),")
		.append("video_length INTEGER,")
		.append("video_current_length INTEGER,")
		.append("down_load_status INTEGER,")
		.append("down_load_url varchar(32),")
		.append("sectionName varchar(32),")
		.append("courseName varchar(32),")
		.append("video_size varchar(32),")
		.append("image_duration INTEGER,")
		.append("image varchar(32),")
		.append("filder_desc varchar(32),")
		.append("video_host varchar(32),")
		.append("class_id varchar(32),")
		.append("course_id varchar(32),")
		.append("definition varchar(32),")
		.append("uid varchar(32),")
		.append("time varchar(32),")
		.append("download_path varchar(32),")
		.append("sectionDesc varchar(32),")
		.append("see_status INTEGER)");
		db.execSQL(sb.toString());
	}

	/**
	 * This method is empty, so raising the version passed to the constructor would change no
	 * tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
