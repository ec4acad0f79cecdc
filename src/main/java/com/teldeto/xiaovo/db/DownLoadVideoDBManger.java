/*
 * Adds, updates, deletes and lists download records in the VideoInfo table through the content
 * resolver at DownloadVideoProvider.CONTENT_URI. Writes map DownLoadVideoInfo fields to column
 * names. Reads send a full SQL string with ? placeholders and copy each row back into a
 * DownLoadVideoInfo by column position. Several reads limit rows to the uid from UserManager. The
 * nested observer reports provider changes to a Handler and hands it a fresh manager to query
 * with.
 */
package com.teldeto.xiaovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.provider.DownloadVideoProvider;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoDBManger {
	
	private DownLoadVideoDB videoDB;
	private Context context;
	
	public DownLoadVideoDBManger(Context context){
		this.context = context;
		videoDB = new DownLoadVideoDB(context);
	}
	
	//数据库观察者
	public static class DownloadContentObserver extends ContentObserver{

		private Context context;
		private Handler handler;
		public DownloadContentObserver(Context context, Handler handler) {
			super(handler);
			this.context = context;
			this.handler = handler;
		}
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// The framework default for this overload calls onChange(selfChange) below, so a what
			// 8 message is posted on every such callback, before any what 9.
			super.onChange(selfChange, uri);
			// A change reported for CONTENT_URI itself adds no what 9 message; only other URIs add
			// one.
			if(!uri.equals(DownloadVideoProvider.CONTENT_URI)){
				DownLoadVideoDBManger dbManger = new DownLoadVideoDBManger(context);
				// Message.obtain takes a message from the platform pool instead of allocating a
				// new one.
				Message message = Message.obtain();
				message.obj = dbManger;
				message.what = 9;
				handler.sendMessage(message);
			}
		}
		
		@Override
		public void onChange(boolean selfChange) {
			DownLoadVideoDBManger dbManger = new DownLoadVideoDBManger(context);
			Message message = Message.obtain();
			message.obj = dbManger;
			message.what = 8;
			handler.sendMessage(message);
		}
		
	}
	
	//插入下载视频
	public void insertVideo(DownLoadVideoInfo videoInfo){
		// _id is left to AUTOINCREMENT, and see_status is not put, so the insert sets 20 of the 22
		// columns.
		ContentValues values = new ContentValues();
		
		
		values.put("plan_id", videoInfo.planId);
		values.put("video_name", videoInfo.videoName);
		values.put("video_length", videoInfo.videoLength);
		values.put("video_current_length", videoInfo.videoCurrentLength);
		values.put("down_load_status", videoInfo.downLoadStatus);
		values.put("down_load_url", videoInfo.downLoadUrl);
		values.put("sectionName", videoInfo.sectionName);
		values.put("video_size", videoInfo.size);
		values.put("image_duration", videoInfo.duration);
		values.put("image", videoInfo.image);
		values.put("courseName", videoInfo.courseName);
		values.put("filder_desc", videoInfo.filderDesc);
		values.put("download_path", videoInfo.downloadPath);
		values.put("class_id", videoInfo.classId);
		values.put("course_id", videoInfo.courseId);
		values.put("definition", videoInfo.definition);
		values.put("uid", videoInfo.uid);
		values.put("time", videoInfo.time);
		values.put("video_host", videoInfo.videoHost);
		values.put("sectionDesc", videoInfo.sectionDesc);
		
		context.getContentResolver().insert(DownloadVideoProvider.CONTENT_URI, values);
		// Only insertVideo sends this broadcast; the update and delete methods do not.
		context.sendBroadcast(new Intent("com.gn100.action.download_video_change"));
	}
	
	//根据计划id删除
	public void deleteByPlanId(int planId){
		// The selection argument carries a whole DELETE statement with the plan id bound to its ?.
		// planId+"" turns the int into its decimal text, e.g. 42 becomes "42".
		context.getContentResolver().delete(DownloadVideoProvider.CONTENT_URI, "delete from VideoInfo where plan_id = ?", new String[]{planId+""});
	}
	
	//标记已观看
	public void markCourseSeen(String courseId){
		ContentValues values = new ContentValues();
		values.put("see_status", 1);
		// The selection has no uid condition, so every row with this course id gets see_status 1,
		// whatever its uid. A null courseId becomes the text "null" through +"".
		context.getContentResolver().update(DownloadVideoProvider.CONTENT_URI, values, "course_id=?", new String[]{courseId+""});
	}
		
	//根据课程id删除
	public void deleteByCourseId(String courseId){
		context.getContentResolver().delete(DownloadVideoProvider.CONTENT_URI, "delete from VideoInfo where course_id = ?", new String[]{courseId+""});

	}
	
	//更新下载状态
	public void updateVideo(DownLoadVideoInfo videoInfo){
		// Only download-progress and location fields are rewritten; names, ids, image and
		// see_status keep their stored values.
		ContentValues values = new ContentValues();
		values.put("video_current_length", videoInfo.videoCurrentLength);
		values.put("video_length", videoInfo.videoLength);
		values.put("down_load_status", videoInfo.downLoadStatus);
		values.put("download_path", videoInfo.downloadPath);
		values.put("filder_desc", videoInfo.filderDesc);
		values.put("video_size", videoInfo.size);
		values.put("time", videoInfo.time);
		values.put("down_load_url", videoInfo.downLoadUrl);
		// Rows are matched on plan_id alone, so every row with that plan id, for any uid, receives
		// these values.
		context.getContentResolver().update(DownloadVideoProvider.CONTENT_URI, values, "plan_id =?", new String[]{videoInfo.planId+""});

	}
	
	//返回当前用户所有状态不等于 status 的视频
	public List<DownLoadVideoInfo> getVideosExcludingStatus(int status){
		List<DownLoadVideoInfo> videoInfos = new ArrayList<DownLoadVideoInfo>();
		// getUid() + "" turns the id into text so it can go in the String[] of bind values.
		String uIdStr = UserManager.getInstance().getUid() + "";
		// Projection and selection are null, the bind values go in selectionArgs, and the full
		// SELECT goes in the sortOrder argument. The values fill the placeholders in order: status
		// 2 and uid 1001 give down_load_status != 2 and uid == 1001.
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{status+"",uIdStr}, "select * from VideoInfo where down_load_status != ? and uid == ?");
		// A null cursor skips the loop, so the method returns an empty list rather than null.
		while(cursor != null && cursor.moveToNext()){
			DownLoadVideoInfo downLoadVideoInfo = new DownLoadVideoInfo();
			// Indexes follow the CREATE TABLE order: 0 is _id and is skipped, and 1 (plan_id)
			// through 20 (sectionDesc) are read. Column 21, see_status, is not read here, so
			// is_see keeps its default.
			downLoadVideoInfo.planId = cursor.getInt(1);
			downLoadVideoInfo.videoName = cursor.getString(2);
			downLoadVideoInfo.videoLength = cursor.getInt(3);
			downLoadVideoInfo.videoCurrentLength = cursor.getInt(4);
			downLoadVideoInfo.downLoadStatus = cursor.getInt(5);
			downLoadVideoInfo.downLoadUrl = cursor.getString(6);
			downLoadVideoInfo.sectionName = cursor.getString(7);
			downLoadVideoInfo.courseName = cursor.getString(8);
			downLoadVideoInfo.size = cursor.getLong(9);
			downLoadVideoInfo.duration = cursor.getString(10);
			downLoadVideoInfo.image = cursor.getString(11);
			downLoadVideoInfo.filderDesc = cursor.getString(12);
			downLoadVideoInfo.videoHost = cursor.getString(13);
			downLoadVideoInfo.classId = cursor.getString(14);
			downLoadVideoInfo.courseId = cursor.getString(15);
			downLoadVideoInfo.definition = cursor.getString(16);
			downLoadVideoInfo.uid = cursor.getString(17);
			downLoadVideoInfo.time = cursor.getLong(18);
			downLoadVideoInfo.downloadPath = cursor.getString(19);
			downLoadVideoInfo.sectionDesc = cursor.getString(20);
			
			videoInfos.add(downLoadVideoInfo);
		}
		// The cursor is closed once every row has been copied into its own object.
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		return videoInfos;
	}
	
	/**
	 * Runs the same mapping as getVideosExcludingStatus, but excludes two statuses. synchronized
	 * locks only this manager, and the observer builds a new manager for each change, so calls on
	 * different managers do not wait on each other.
	 */
	public synchronized List<DownLoadVideoInfo> getVideosExcludingStatuses(int status_1,int status_2){
		List<DownLoadVideoInfo> videoInfos = new ArrayList<DownLoadVideoInfo>();
		String uIdStr = UserManager.getInstance().getUid() + "";
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{status_1+"",status_2+"",uIdStr}, "select * from VideoInfo where down_load_status != ? " +
		"and down_load_status != ? and uid == ?");
		while(cursor != null && cursor.moveToNext()){
			DownLoadVideoInfo downLoadVideoInfo = new DownLoadVideoInfo();
			downLoadVideoInfo.planId = cursor.getInt(1);
			downLoadVideoInfo.videoName = cursor.getString(2);
			downLoadVideoInfo.videoLength = cursor.getInt(3);
			downLoadVideoInfo.videoCurrentLength = cursor.getInt(4);
			downLoadVideoInfo.downLoadStatus = cursor.getInt(5);
			downLoadVideoInfo.downLoadUrl = cursor.getString(6);
			downLoadVideoInfo.sectionName = cursor.getString(7);
			downLoadVideoInfo.courseName = cursor.getString(8);
			downLoadVideoInfo.size = cursor.getLong(9);
			downLoadVideoInfo.duration = cursor.getString(10);
			downLoadVideoInfo.image = cursor.getString(11);
			downLoadVideoInfo.filderDesc = cursor.getString(12);
			downLoadVideoInfo.videoHost = cursor.getString(13);
			downLoadVideoInfo.classId = cursor.getString(14);
			downLoadVideoInfo.courseId = cursor.getString(15);
			downLoadVideoInfo.definition = cursor.getString(16);
			downLoadVideoInfo.uid = cursor.getString(17);
			downLoadVideoInfo.time = cursor.getLong(18);
			downLoadVideoInfo.downloadPath = cursor.getString(19);
			downLoadVideoInfo.sectionDesc = cursor.getString(20);
			videoInfos.add(downLoadVideoInfo);
		}
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		return videoInfos;
	}
	
	//返回所有已完成的视频
	public List<DownLoadVideoInfo> getFinishedVideos(){
		List<DownLoadVideoInfo> videoInfos = new ArrayList<DownLoadVideoInfo>();
		// "3" is the status this method matches. There is no uid condition, so rows for every uid
		// are returned.
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{"3"}, "select * from VideoInfo where down_load_status == ?");

		while(cursor != null && cursor.moveToNext()){
			DownLoadVideoInfo downLoadVideoInfo = new DownLoadVideoInfo();
			downLoadVideoInfo.planId = cursor.getInt(1);
			downLoadVideoInfo.videoName = cursor.getString(2);
			downLoadVideoInfo.videoLength = cursor.getInt(3);
			downLoadVideoInfo.videoCurrentLength = cursor.getInt(4);
			downLoadVideoInfo.downLoadStatus = cursor.getInt(5);
			downLoadVideoInfo.downLoadUrl = cursor.getString(6);
			downLoadVideoInfo.sectionName = cursor.getString(7);
			downLoadVideoInfo.courseName = cursor.getString(8);
			downLoadVideoInfo.size = cursor.getLong(9);
			downLoadVideoInfo.duration = cursor.getString(10);
			downLoadVideoInfo.image = cursor.getString(11);
			downLoadVideoInfo.filderDesc = cursor.getString(12);
			downLoadVideoInfo.videoHost = cursor.getString(13);
			downLoadVideoInfo.classId = cursor.getString(14);
			downLoadVideoInfo.courseId = cursor.getString(15);
			downLoadVideoInfo.definition = cursor.getString(16);
			downLoadVideoInfo.uid = cursor.getString(17);
			downLoadVideoInfo.time = cursor.getLong(18);
			downLoadVideoInfo.downloadPath = cursor.getString(19);
			downLoadVideoInfo.sectionDesc = cursor.getString(20);
			// Unlike the other readers, this one also copies see_status (column 21) into is_see,
			// the column that markCourseSeen sets to 1.
			downLoadVideoInfo.is_see = cursor.getInt(21);
			videoInfos.add(downLoadVideoInfo);
		}
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		return videoInfos;
	}
	
	//根据计划id返回相应的视频
	public DownLoadVideoInfo getVideoByPlanId(String planId){
		// Stays null when no row matches.
		DownLoadVideoInfo downLoadVideoInfo = null;
		String uIdStr = UserManager.getInstance().getUid() + "";
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{planId,uIdStr}, "select * from VideoInfo where plan_id == ?  and uid == ?");

		// Each row overwrites the object, so if several rows match, the last row read is returned.
		while(cursor != null && cursor.moveToNext()){
			downLoadVideoInfo = new DownLoadVideoInfo();
			downLoadVideoInfo.planId = cursor.getInt(1);
			downLoadVideoInfo.videoName = cursor.getString(2);
			downLoadVideoInfo.videoLength = cursor.getInt(3);
			downLoadVideoInfo.videoCurrentLength = cursor.getInt(4);
			downLoadVideoInfo.downLoadStatus = cursor.getInt(5);
			downLoadVideoInfo.downLoadUrl = cursor.getString(6);
			downLoadVideoInfo.sectionName = cursor.getString(7);
			downLoadVideoInfo.courseName = cursor.getString(8);
			downLoadVideoInfo.size = cursor.getLong(9);
			downLoadVideoInfo.duration = cursor.getString(10);
			downLoadVideoInfo.image = cursor.getString(11);
			downLoadVideoInfo.filderDesc = cursor.getString(12);
			downLoadVideoInfo.videoHost = cursor.getString(13);
			downLoadVideoInfo.classId = cursor.getString(14);
			downLoadVideoInfo.courseId = cursor.getString(15);
			downLoadVideoInfo.definition = cursor.getString(16);
			downLoadVideoInfo.uid = cursor.getString(17);
			downLoadVideoInfo.time = cursor.getLong(18);
			downLoadVideoInfo.downloadPath = cursor.getString(19);
			downLoadVideoInfo.sectionDesc = cursor.getString(20);
		}
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		return downLoadVideoInfo;
	}
	
	//根据计划id 和 视频状态 找对应的视频
	public DownLoadVideoInfo getFinishedVideoByPlanId(String planId){
		DownLoadVideoInfo downLoadVideoInfo = null;
		// Matches plan_id and status 3 with no uid condition, and keeps the last matching row, as
		// getVideoByPlanId does.
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{planId,"3"}, "select * from VideoInfo where plan_id == ? "+"and down_load_status == ? ");

		while(cursor != null && cursor.moveToNext()){
			downLoadVideoInfo = new DownLoadVideoInfo();
			downLoadVideoInfo.planId = cursor.getInt(1);
			downLoadVideoInfo.videoName = cursor.getString(2);
			downLoadVideoInfo.videoLength = cursor.getInt(3);
			downLoadVideoInfo.videoCurrentLength = cursor.getInt(4);
			downLoadVideoInfo.downLoadStatus = cursor.getInt(5);
			downLoadVideoInfo.downLoadUrl = cursor.getString(6);
			downLoadVideoInfo.sectionName = cursor.getString(7);
			downLoadVideoInfo.courseName = cursor.getString(8);
			downLoadVideoInfo.size = cursor.getLong(9);
			downLoadVideoInfo.duration = cursor.getString(10);
			downLoadVideoInfo.image = cursor.getString(11);
			downLoadVideoInfo.filderDesc = cursor.getString(12);
			downLoadVideoInfo.videoHost = cursor.getString(13);
			downLoadVideoInfo.classId = cursor.getString(14);
			downLoadVideoInfo.courseId = cursor.getString(15);
			downLoadVideoInfo.definition = cursor.getString(16);
			downLoadVideoInfo.uid = cursor.getString(17);
			downLoadVideoInfo.time = cursor.getLong(18);
			downLoadVideoInfo.downloadPath = cursor.getString(19);
			downLoadVideoInfo.sectionDesc = cursor.getString(20);
		}
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		return downLoadVideoInfo;
	}
	
	//根据课程id 和 视频状态 找对应的视频
	public DownLoadVideoInfo getFinishedVideoByCourseId(String courseId){
		DownLoadVideoInfo downLoadVideoInfo = null;
		// Matches course_id and status 3 with no uid condition. If a course has several finished
		// rows, the last one read is returned.
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{courseId,"3"}, "select * from VideoInfo where course_id == ? "+"and down_load_status == ? ");

		while(cursor != null && cursor.moveToNext()){
			downLoadVideoInfo = new DownLoadVideoInfo();
			downLoadVideoInfo.planId = cursor.getInt(1);
			downLoadVideoInfo.videoName = cursor.getString(2);
			downLoadVideoInfo.videoLength = cursor.getInt(3);
			downLoadVideoInfo.videoCurrentLength = cursor.getInt(4);
			downLoadVideoInfo.downLoadStatus = cursor.getInt(5);
			downLoadVideoInfo.downLoadUrl = cursor.getString(6);
			downLoadVideoInfo.sectionName = cursor.getString(7);
			downLoadVideoInfo.courseName = cursor.getString(8);
			downLoadVideoInfo.size = cursor.getLong(9);
			downLoadVideoInfo.duration = cursor.getString(10);
			downLoadVideoInfo.image = cursor.getString(11);
			downLoadVideoInfo.filderDesc = cursor.getString(12);
			downLoadVideoInfo.videoHost = cursor.getString(13);
			downLoadVideoInfo.classId = cursor.getString(14);
			downLoadVideoInfo.courseId = cursor.getString(15);
			downLoadVideoInfo.definition = cursor.getString(16);
			downLoadVideoInfo.uid = cursor.getString(17);
			downLoadVideoInfo.time = cursor.getLong(18);
			downLoadVideoInfo.downloadPath = cursor.getString(19);
			downLoadVideoInfo.sectionDesc = cursor.getString(20);
		}
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		return downLoadVideoInfo;
	}
	
	//返回当前用户未完成的视频数量
	public int getUnfinishedVideoCount(){
		int count = 0;
		String uIdStr = UserManager.getInstance().getUid() + "";
		// Counts rows for the current uid whose status is anything but 3. Only the number is
		// needed, so getCount() is read without moving the cursor.
		Cursor cursor = context.getContentResolver().query(DownloadVideoProvider.CONTENT_URI, null, null, new String[]{"3",uIdStr}, "select * from VideoInfo where down_load_status != ?  and uid == ?");

		// A null cursor counts as 0.
		if(cursor==null){
			count = 0;
		}
		else{
			count = cursor.getCount();
			if(!cursor.isClosed()){
				cursor.close();
			}
		}
		return count;
	}

}
