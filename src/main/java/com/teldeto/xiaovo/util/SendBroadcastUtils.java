package com.teldeto.xiaovo.util;

import android.content.Context;
import android.content.Intent;

public class SendBroadcastUtils {

	/**
	 * 发送学校信息广播
	 * 
	 * @param context
	 * @param action
	 * @param schoolName
	 * @param city
	 * @param addressId
	 * @param schoolType
	 */
	public static void sendSchoolBroadcast(Context context, String action, String schoolName,
			String city, String addressId, String schoolType) {
		Intent intent = new Intent();
		intent.setAction(action);

		// school_type is only attached together with a non-null school name.
		if (schoolName != null) {

			intent.putExtra("school_name", schoolName);

			intent.putExtra("school_type", schoolType);
		}

		// city and address_id are always put, even when null.
		intent.putExtra("city", city);
		intent.putExtra("address_id", addressId);
		// This is a global broadcast. Any registered receiver for this action will get it.
		context.sendBroadcast(intent);

	}

	/**
	 * 发送广播
	 * 
	 * @param context
	 * @param action
	 */
	public static void sendAction(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

}
