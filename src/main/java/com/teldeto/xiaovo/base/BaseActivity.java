/*
 * Base AppCompat activity that registers each instance with AppManager, sets the layout from
 * getLayoutId, binds ButterKnife views and then runs the initView2 and initData2 hooks. It reports
 * app background and foreground changes to IpFlow, forwards resume and pause to MobclickAgent, and
 * on destroy hides the keyboard and deregisters.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.AppManager;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

/**
 * Activity父类 最基本的Activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * 当前上下文（Activity）
	 */
	public Context activityContext;
	/**
	 * Starts true; onStop sets it false once the app leaves the foreground, and the next onStart
	 * resets it and reports the return, so each background trip is reported once.
	 */
	private boolean inBackground = true;

	protected int getLayoutId() {
		return 0;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = BaseActivity.this;
		AppManager.getInstance().pushActivity(BaseActivity.this);
		//设置Content
		if (getLayoutId() != 0) {
			// Set before ButterKnife.bind so the bound views exist; a layout id of 0 sets no
			// content here.
			setContentView(getLayoutId());
		}
		ButterKnife.bind(this);
		initView2();
		initData2();
	}

	public void initView2() {

	}

	public void initData2() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard of whichever view still has focus as the activity goes away.
		TDevice.hideSoftInput(getCurrentFocus());
		try {
			AppManager.getInstance();
			AppManager.removeActivity(Class.forName(this.getClass().getName()));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!inBackground) {
			inBackground = true;
			TLog.logInfo("BaseActivity", "进入前台");
			IpFlow.getInstance().refresh(BaseActivity.this, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports only when TDevice.isAppInForeground is false for this stop.
		if (!TDevice.isAppInForeground(BaseActivity.this)) {

			inBackground = false;
			TLog.logInfo("BaseActivity", "退出前台");
			IpFlow.getInstance().refresh(BaseActivity.this, 1);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
