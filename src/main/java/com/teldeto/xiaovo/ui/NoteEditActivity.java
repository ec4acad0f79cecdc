/*
 * Lets the user edit one note's text and send it to the server. initView reads the note id, plan
 * id and existing content from the launching intent, and initData puts that content in the editor.
 * Saving posts the text through GN100Api with UpdateNoteHandler as the callback. A reply with code
 * 0 returns RESULT_OK to the caller and closes the screen.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.NoEmojiEditText;

import org.apache.http.protocol.HTTP;
import android.app.Activity;
import android.content.Intent;
import com.google.gson.Gson;
import com.teldeto.xiaovo.bean.Result;
import org.apache.http.Header;

public class NoteEditActivity extends BaseFragmentActivity {

	@Bind(R.id.et_put_homework)
	NoEmojiEditText et_put_homework;
	@Bind(R.id.rl_back)
	RelativeLayout rl_back;
	@Bind(R.id.rl_save)
	RelativeLayout rl_save;

	private String noteId;
	private String planId;
	private String noteContent;
	private int userId;

	protected int getLayoutId() {
		return R.layout.activity_note_edit;
	}

	@Override
	public void initView() {
		super.initView();
		userId = UserManager.getInstance().getUid();
		// A missing extra leaves its field null.
		noteId = getIntent().getStringExtra("note_id_key");
		planId = getIntent().getStringExtra("plan_id_key");
		noteContent = getIntent().getStringExtra("note_content_key");
		// 初始化点击事件
		rl_back.setOnClickListener(this);
		rl_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		et_put_homework.setText(noteContent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:// 点击返回
			finish();
			break;
		case R.id.rl_save:// 点击保存
			saveNote();
			break;
		}
	}

	/**
	 * 保存笔记
	 */
	private void saveNote() {
		// Without a connection no request is made; only a failure toast appears.
		if (TDevice.hasInternet()) {
			noteContent = et_put_homework.getText().toString().trim();
			// After trimming, blank input is replaced with a fixed default text, so an empty note
			// is never sent.
			if (noteContent.equals("")) {
				noteContent = "重点";
			}

			GN100Api.updateNoteSummary(planId, noteId, noteContent, String.valueOf(userId), responseHandler);
			// The progress dialog is shown after the request is queued; both the failure and
			// success callbacks dismiss it.
			DialogUtil.showProgressDialogById(this, R.string.progress_put, false);
		} else {
			ToastUtil.showFailure("网络偷懒了，亲");
		}
	}

	/**
	 * One handler instance serves every save, and it decodes responses as UTF-8 text.
	 */
	private TextHttpResponseHandler responseHandler = new UpdateNoteHandler(this, HTTP.UTF_8);

	static class UpdateNoteHandler extends TextHttpResponseHandler {
		private final NoteEditActivity activity;

		UpdateNoteHandler(NoteEditActivity activity, String charset)
		{
			super(charset);
			this.activity = activity;
		}

		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
			DialogUtil.dismissProgressDialog();
			ToastUtil.showFailure("提交失败，请重试");
		}

		public void onSuccess(int statusCode, Header[] headers, String response){
			DialogUtil.dismissProgressDialog();
			try {
				Gson gson = new Gson();
				Result result = gson.fromJson(response, Result.class);

				// Code 0 means success: RESULT_OK with an empty intent goes back to the caller and
				// the screen closes. Code 2054 shows the 100-character limit message. Any other
				// code only dismisses the dialog, with no toast.
				if(result.code == 0){
					ToastUtil.showSuccess("更新成功");
					Intent intent = new Intent();
					this.activity.setResult(Activity.RESULT_OK, intent);
					this.activity.finish();
				}
				if(result.code == 2054){
					ToastUtil.showFailure("笔记不能超过100汉字");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showFailure("提交失败，请重试");
			}
		}
	}
}
