/*
 * Adds a course to the user's favorites or removes it through GN100Api, showing a progress dialog
 * and then a toast with the outcome. One instance is kept per activity, and a single shared
 * response handler serves both operations. The operation type set by the latest call therefore
 * decides which messages are shown and which listener runs when a reply arrives.
 */
package com.teldeto.xiaovo;

import android.app.Activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;

/**
 * 课程收藏管理类。
 */
public class CourseStoreManger {

	private static CourseStoreManger instance;
	private Activity activity;

	private OnStoreCourseListener storeListener;
	private OnCancelStoreCourseListener cancelListener;

	private CourseStoreManger(Activity activity) {
		this.activity = activity;
	}

	public static CourseStoreManger getInstance(Activity activity) {
		// A request from a different activity replaces the instance, which drops the old
		// listeners.
		if (instance == null || instance.activity != activity) {
			instance = new CourseStoreManger(activity);
		}
		return instance;
	}

	/**
	 * Clears only the activity reference; the listeners and the instance stay.
	 */
	public void detach() {
		activity = null;
	}

	public void setStoreListener(OnStoreCourseListener listener) {
		this.storeListener = listener;
	}

	public void setCancelStoreListener(OnCancelStoreCourseListener listener) {
		this.cancelListener = listener;
	}

	public void storeCourse(String courseId) {
		// Adding needs a logged-in user and otherwise opens the login screen. Cancelling does not
		// check login.
		if (!UserManager.getInstance().isLoggedIn()) {
            UIHelper.startLogin(activity);
		} else if (this.checkNetwork()) {
			DialogUtil.showProgressDialogById(activity, R.string.course_detail_collect_ing, true);
			// Set before the request so the handler sees the right type when the reply arrives.
			this.operationType = 0;
			GN100Api.addFavorite(courseId, responseHandler);
		}

	}


	public void cancelStoreCourse(String courseId) {
		if (checkNetwork()) {
			DialogUtil.showProgressDialogById(activity, R.string.course_detail_cancel_collect_ing, true);
			this.operationType = 1;
			GN100Api.removeFavorite(courseId, responseHandler);
		}
	}


	/**
	 * 用于记录当前收藏课程的操作方式. 0:收藏 1:取消收藏
	 */
	private int operationType = 0;


	private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {

		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			TLog.debug(TAG, s + " = onFailure");
			DialogUtil.dismissProgressDialog();
			onOperationFailure();
		}

		@Override
		public void onSuccess(int i, Header[] headers, String s) {
			TLog.debug(TAG, s + " = onSuccess");
			DialogUtil.dismissProgressDialog();
			Result result = StringUtil.parseJson(s, Result.class);
			// A body that does not parse, or a Result that is not OK, counts as a failure, as does
			// any HTTP failure.
			if (result == null || !result.OK()) {
				onOperationFailure();
			}else{
				onOperationSuccess();
			}
		}


	};

	final String TAG = CourseStoreManger.class.getCanonicalName();

	final void onOperationFailure() {
		if (operationType == 0) {
			ToastUtil.showFailure(R.string.course_detail_collect_failure);
		} else {
			ToastUtil.showFailure(R.string.course_detail_cancel_collect_failure);
		}
	}

	final void onOperationSuccess() {
		if (operationType == 0) {
			ToastUtil.showSuccess(R.string.course_detail_collect_success);
			if (storeListener != null) {
				storeListener.onStored();
			}
		} else {
			// For a cancel the listener runs before the toast; for a store the toast comes first.
			if (cancelListener != null) {
				cancelListener.onCancelled();
			}
			ToastUtil.showSuccess(R.string.course_detail_cancel_collect_success);
		}
	}

	private boolean checkNetwork() {
		boolean bRet = false;
		// A network type name of "unknown" is treated as offline, and no request is sent.
		if (!"unknown".equals(TDevice.getNetworkTypeName())) {
			bRet = true;
		} else {
			ToastUtil.showBottomMessage("请检查您的网络");
		}
		return bRet;
	}

	public interface OnStoreCourseListener {
		public void onStored();
	}

	public interface OnCancelStoreCourseListener {
		public void onCancelled();
	}
}
