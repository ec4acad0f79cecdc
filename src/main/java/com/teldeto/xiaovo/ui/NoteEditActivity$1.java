package com.teldeto.xiaovo.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

class NoteEditActivity$1 extends TextHttpResponseHandler {
private final NoteEditActivity activity;

	NoteEditActivity$1(NoteEditActivity activity, String charset)
	{
	super(charset);
	this.activity = activity;
	}
	
	/**
	 * Any transport failure dismisses the progress dialog and asks the user to try again.
	 */
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
		DialogUtil.dismissProgressDialog();
		ToastUtil.showFailure("提交失败，请重试");
	}
	
	public void onSuccess(int statusCode, Header[] headers, String response){
		DialogUtil.dismissProgressDialog();
		try {
			Gson gson = new Gson();
			Result result = gson.fromJson(response, Result.class);
			
			// Code 0 returns RESULT_OK to the caller and closes this screen; any other code keeps
			// the editor open.
			if(result.code == 0){
				ToastUtil.showSuccess("更新成功");
				Intent intent = new Intent();
				this.activity.setResult(Activity.RESULT_OK, intent);
				this.activity.finish();
			}
			// Code 2054 is the server's length limit of 100 Chinese characters.
			if(result.code == 2054){
				ToastUtil.showFailure("笔记不能超过100汉字");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showFailure("提交失败，请重试");
		}
	}
}
