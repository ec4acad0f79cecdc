/*
 * Reads a region hierarchy from the SQLite table city_cn on worker threads and passes the results
 * to the Handler given at construction. Each of the three loaders opens its own CityDBManager
 * connection and queries by parent_region_id. It wraps each row as a MyRegion and posts an
 * ArrayList<MyRegion> in Message.obj. The what code tells the receiver which request answered: 1
 * for the top level, 2 for the children of an id, 3 for loadRegionsOrFinish. Calls don't wait for
 * each other, so replies to overlapping requests can arrive in any order.
 */
package com.teldeto.xiaovo.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teldeto.xiaovo.bean.MyRegion;
import com.teldeto.xiaovo.db.CityDBManager;

import java.util.ArrayList;

/**
 * 加载城市表工具类
 * 
 */
public class CityUtils {

	/**
	 * Used only to build a CityDBManager inside each worker thread.
	 */
	Context context;
	/**
	 * Receives every result; messages are posted from background threads, so the looper this
	 * handler is bound to decides where they are handled.
	 */
	Handler handler;

	public CityUtils(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	

	/**
	 * 加载省份
	 */
	public void loadProvinces() {
		new Thread() {
			public void run() {
				CityDBManager mMngr = new CityDBManager(context);
				mMngr.open();
				SQLiteDatabase mDb = mMngr.getDatabase();
				
				ArrayList<MyRegion> list = new ArrayList<MyRegion>();
				try {
				        // Top-level rows are those whose parent_region_id is 0.
				        String sql = "SELECT regionId,province FROM city_cn WHERE parent_region_id=0";
						Cursor mCursor = mDb.rawQuery(sql, null);
						while (mCursor.moveToNext()) {
							String regionId = mCursor.getString(0);
							String province = mCursor.getString(1);
							MyRegion myRegion = new MyRegion();
							myRegion.setId(regionId);
							myRegion.setName(province);
							myRegion.setParent_id("1");
							TLog.logInfo("CityUtils", myRegion.toString());
							list.add(myRegion);
						}
						mMngr.close();
						mDb.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				// Sent after the try block, so what=1 arrives even if the query throws, carrying
				// the rows read before the failure or an empty list.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = list;
				// 发送消息通知UI线程更新
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 加载城市
	 * 
	 * @param id
	 */
	public void loadChildRegions(final String id) {
		new Thread() {
			public void run() {
				CityDBManager mMngr = new CityDBManager(context);
				mMngr.open();
				SQLiteDatabase mDb = mMngr.getDatabase();

				ArrayList<MyRegion> list = new ArrayList<MyRegion>();
				try {
					String sql = "SELECT regionId,province FROM city_cn WHERE parent_region_id=?";
					Cursor mCursor = mDb.rawQuery(sql, new String[] { String.valueOf(id) });
					while (mCursor.moveToNext()) {
						String regionId = mCursor.getString(0);
						String province = mCursor.getString(1);
						MyRegion myRegion = new MyRegion();
						myRegion.setId(regionId);
						myRegion.setName(province);
						myRegion.setParent_id(id);
						list.add(myRegion);
					}
					mMngr.close();
					mDb.close();

					
					// Sent inside the try, so a failed query posts no what=2 message at all.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = list;
					// 发送消息通知UI线程更新
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 加载县区
	 * @param code
	 */
	public void loadRegionsOrFinish(final String code) {
		
		new Thread() {
			public void run() {
				CityDBManager mMngr = new CityDBManager(context);
				mMngr.open();
				SQLiteDatabase mDb = mMngr.getDatabase();
				
				Log.e("AIITEC", "code="+code);
				
				ArrayList<MyRegion> list = new ArrayList<MyRegion>();
				String regionId = null;
				String province = null;

				try {
					
					// Both halves of the UNION are the same query; UNION drops duplicate
					// (regionId, province) rows, so each pair appears once.
					String sql = "SELECT regionId,province FROM city_cn "
							+ "WHERE parent_region_id=?"
							+ " UNION SELECT regionId,province FROM city_cn "
							+ "WHERE parent_region_id=?";
					Cursor mCursor = mDb.rawQuery(sql,
							new String[] { String.valueOf(code), String.valueOf(code) });
					while (mCursor.moveToNext()) {
						regionId = mCursor.getString(0);
						province = mCursor.getString(1);
						MyRegion myRegion = new MyRegion();
						myRegion.setId(regionId);
						myRegion.setName(province);
						myRegion.setParent_id(code);
						list.add(myRegion);
					}
					// With no matching rows, one placeholder with id "0" is added, so what=3 never
					// carries an empty list.
					if (list.size() <= 0) {
						MyRegion myRegion = new MyRegion();
						myRegion.setName("完成");
						myRegion.setId("0");
						list.add(myRegion);
					}

					mMngr.close();
					mDb.close();
					
					
					Message msg = new Message();
					msg.what = 3;
					msg.obj = list;
					// 发送消息通知UI线程更新
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
		
	}


}
