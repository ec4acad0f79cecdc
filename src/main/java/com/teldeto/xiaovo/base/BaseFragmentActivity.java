/*
 * FragmentActivity base with the same lifecycle wiring as BaseActivity: each instance registers
 * with AppManager, sets its layout, binds ButterKnife and runs initView then initData. A stop that
 * takes the app out of the foreground reports a background change to IpFlow, and the next start
 * reports the return. Resume and pause are forwarded to MobclickAgent, and destroy hides the
 * keyboard and deregisters the activity.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.AppManager;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

/**
 * FragmentActivity父类
 */

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 当前上下文（Activity）
     */
    public Context activityContext;

    /**
     * True until onStop sees the app leave the foreground; while false, the next onStart reports
     * the return and sets it back.
     */
    private boolean inBackground = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = BaseFragmentActivity.this;
        AppManager.getInstance().pushActivity(BaseFragmentActivity.this);
        //设置Content
        if (getLayoutId() != 0) {
            // Set before ButterKnife.bind so the views it binds exist; a layout id of 0 sets no
            // content here.
            setContentView(getLayoutId());
        }
        ButterKnife.bind(this);
        // Runs after binding, so these hooks can use bound views.
        initView();
        initData();

    }

    public void initView() {

    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDevice.hideSoftInput(getCurrentFocus());
        try {
            AppManager.getInstance();
            // Deregistration goes by the activity's runtime class, looked up from its own name.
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
            IpFlow.getInstance().refresh(BaseFragmentActivity.this, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports only when TDevice.isAppInForeground is false for this stop.
        if (!TDevice.isAppInForeground(BaseFragmentActivity.this)) {

            inBackground = false;
            TLog.logInfo("BaseActivity", "退出前台");

            IpFlow.getInstance().refresh(BaseFragmentActivity.this, 1);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics session spans exactly the resumed
        // period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

}
