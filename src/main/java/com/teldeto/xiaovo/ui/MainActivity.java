/*
 * Hosts the app's three main tabs and starts the app-wide work tied to them. onCreate binds the
 * views, then initTabs shows tab 0. init then starts the download service, the update check, push
 * setup, the user-change receiver and message polling, and may open a course detail. selectTab
 * creates each tab fragment from fragmentClasses the first time it is used, keeps it in fragments
 * by position, and after that only hides and shows it. The lifecycle callbacks track foreground
 * changes, log out expired sessions on resume, and undo the receiver and polling on destroy.
 */
package com.teldeto.xiaovo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.unicom.xiaowo.IpFlow;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppManager;
import com.teldeto.xiaovo.GetNewCourseNumManger;
import com.teldeto.xiaovo.GetNewMessageNumManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UpdateManager;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.fragment.AllClasssifyFragment;
import com.teldeto.xiaovo.fragment.HomeFragment;
import com.teldeto.xiaovo.fragment.MineFragment;
import com.teldeto.xiaovo.service.DownLoadVideoService;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getCanonicalName();
    private final String pushAliasKey = "xiaovo_push_alias_key";

    /**** Views ****/
    @Bind(R.id.rl_tab_1)
    RelativeLayout rlTab1;
    @Bind(R.id.rl_tab_2)
    RelativeLayout rlTab2;
    @Bind(R.id.rl_tab_3)
    RelativeLayout rlTab3;

    private FragmentManager fragmentManager;
    private View[] tabViews;
    /**
     * Position of the shown tab, or -1 before the first selectTab; selectTab hides the fragment at
     * this position.
     */
    private int currentPosition = -1;
    private DoubleClickExitHelper doubleClickHelper;
    private PushAgent pushAgent;
    private MyReceiver receiver;

    /**
     * Indexed by tab position, in the same order as rl_tab_1 to rl_tab_3 in onClick and tabViews.
     */
    private Class[] fragmentClasses = {HomeFragment.class,
            AllClasssifyFragment.class,
            MineFragment.class};

    public Map<Integer, Fragment> fragments = new HashMap<>();

    /**
     * Starts true so the first onStart does not refresh; onStop and onStart flip it so IpFlow is
     * refreshed only when the app leaves or returns to the foreground.
     */
    private boolean isForeground = true;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.debug(TAG, "onCreate");
        AppManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_main);
        // Binding must come before initTabs, which reads rlTab1 to rlTab3, and initTabs must come
        // before init, whose tab selection needs fragmentManager and tabViews.
        ButterKnife.bind(this);
        initTabs();
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the fragment of the current tab; tab
        // 0 is selected during onCreate.
        if (resultCode == RESULT_OK) {
            fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化控件
     */
    public void initTabs() {
        doubleClickHelper = new DoubleClickExitHelper(this);

        //获取Fragment管理器
        fragmentManager = getSupportFragmentManager();

        //设置tab页按钮
        tabViews = new View[]{rlTab1, rlTab2, rlTab3};

        //遍历设置监听
        int length = tabViews.length;
        for (int i = 0; i < length; ++i) {
            final View rb = tabViews[i];
            rb.setOnClickListener(this);
        }

        selectTab(0);
    }


    /**
     * 初始化控制器
     */
    public void init() {
        //启动下载服务
        startService(new Intent(this, DownLoadVideoService.class));

        //检测软件升级
        checkUpdate();

        //从intent中选择tab
        selectTabFromIntent();

        initPush();

        registerUserReceiver();

        initMessageCount();

        //处理课程详情通知
        handleCourseIntent(getIntent());
    }

    private void handleCourseIntent(Intent intent) {
        try {
            final String courseId = intent.getStringExtra("EXTRA_COURSE_ID");
            final String planId = intent.getStringExtra("EXTRA_PLAN_ID");
            // Only a non-empty course id opens the detail; the plan id is passed along as read,
            // possibly null, after a 500 ms delay on a Handler created on the main thread.
            if (courseId != null && !courseId.isEmpty()) {
                // 延迟500毫秒打开课程详情
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.startCourseDetail(MainActivity.this, courseId, planId);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMessageCount() {
        // Both pollers are stopped again in onDestroy; MyReceiver restarts only the message
        // poller.
        GetNewMessageNumManger.getInstance(this).startPolling();
        GetNewCourseNumManger.getInstance(this).startPolling();
    }

    /**
     * 初始化友盟推送
     */
    private void initPush() {
        //友盟推送
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(true);
        pushAgent.setNotificationPlaySound(1);
        pushAgent.setNotificationPlayLights(1);
        pushAgent.setNotificationPlayVibrate(1);
        pushAgent.onAppStart();
        String device_token = UmengRegistrar.getRegistrationId(this);
        TLog.info(TAG, "device_token = " + device_token);
        // The push alias is the current user id as text, set under pushAliasKey.
        String alias = String.valueOf(UserManager.getInstance().getUid());
        pushAgent.setAlias(alias, pushAliasKey);
        pushAgent.enable();
    }

    /**
     * 从intent中选择要显示的fragment
     */
    private void selectTabFromIntent() {
        // Only a value of 2 switches tabs, to the third tab; 0, 1 and any other value keep tab 0
        // from initTabs.
        int selected = getIntent().getIntExtra("selected", 0);
        switch (selected) {
            case 2:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isForeground is false only after onStop saw the app leave the foreground, so this
        // refresh with 0 runs once per return.
        if (!isForeground) {
            isForeground = true;
            TLog.info(TAG, "进入前台");
            IpFlow.getInstance().refresh(this, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.debug(TAG, "onResume");
        if (UserManager.getInstance().isLoggedIn()) {
            String uidExpire = AppContext.getInstance2().getConfig("user.token.time");
            if (!TextUtils.isEmpty(uidExpire)) {
                // Worked number: 19 * 24 * 60 * 60 * 1000 = 1,641,600,000 ms, so a login whose
                // stored token time is more than 19 days old is logged out with a toast.
                long uidExpireTime = Long.parseLong(uidExpire);
                long timeMillis = System.currentTimeMillis();
                if (timeMillis - uidExpireTime > 19 * 24 * 60 * 60 * 1000l) {
                    UserManager.getInstance().logout();
                    ToastUtil.showBottomMessage("登录过期，请重新登录");
                }
            } else {
                // A logged-in user with no stored token time is logged out the same way.
                UserManager.getInstance().logout();
                ToastUtil.showBottomMessage("登录过期，请重新登录");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping this activity alone does not count; the refresh with 1 is sent only when
        // TDevice reports the whole app out of the foreground.
        if (!TDevice.isAppInForeground(this)) {
            isForeground = false;
            TLog.info(TAG, "退出前台");
            IpFlow.getInstance().refresh(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.debug(TAG, "onDestroy");
        unregisterReceiver(receiver);
        GetNewMessageNumManger.getInstance(this).stopPolling();
        GetNewCourseNumManger.getInstance(this).stopPolling();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the KEY_DOUBLE_CLICK_EXIT pref is on, which is the default when it is unset, back
        // presses go to DoubleClickExitHelper; otherwise normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.getBooleanPref("KEY_DOUBLE_CLICK_EXIT", true)) {
            return doubleClickHelper.handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择相应的tab
     */
    public void selectTab(int position) {
        TLog.debug(TAG, " position = " + position + " , mCurrentSelectedPosition = " + currentPosition);

        // Re-selecting the shown tab does nothing, so its fragment is not added or shown again.
        if (currentPosition != position) {
            try {
                Fragment fragment = fragments.get(position);
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                //隐藏当前Fragment
                if (currentPosition != -1) {
                    transaction.hide(fragments.get(currentPosition));
                }

                //显示新的Fragment
                if (fragment == null) {
                    // The fragment is created by reflection through its no-argument constructor,
                    // so each fragment class needs an accessible one; the two caught reflection
                    // failures are only logged and leave currentPosition unchanged.
                    fragment = (Fragment) fragmentClasses[position].newInstance();
                    fragments.put(position, fragment);
                    // Added once into ll_container and cached, so switching back to this tab later
                    // only shows it, which keeps its state.
                    transaction.add(R.id.ll_container, fragment);
                } else {
                    transaction.show(fragment);
                }

                transaction.commit();

                currentPosition = position;

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


            //设置tab选中状态
            int length = tabViews.length;
            for (int i = 0; i < length; ++i) {
                if (i == position) {
                    tabViews[i].setSelected(true);
                } else {
                    tabViews[i].setSelected(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_tab_1:
                selectTab(0);
                break;

            case R.id.rl_tab_2:
                selectTab(1);
                break;

            case R.id.rl_tab_3:
                selectTab(2);
                break;
        }
    }

    private void registerUserReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.USER_CHANGE");
        registerReceiver(receiver, filter);
    }

    /**
     * 检测升级
     */
    private void checkUpdate() {
        new UpdateManager(MainActivity.this, false, true).checkUpdate();
    }


    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs initPush again so the push alias follows the new user id, then restarts message
            // polling.
            initPush();
            //登录状态改变，更新消息数
            GetNewMessageNumManger.getInstance(MainActivity.this).startPolling();
        }
    }
}
