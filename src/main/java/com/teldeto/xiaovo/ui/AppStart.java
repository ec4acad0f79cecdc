/*
 * Shows the launch screen, plays its intro animation and then opens the next screen, passing on
 * any courseID and planID taken from the launching link. onCreate checks the phone-state
 * permission and starts the IpFlow SDK check when it is already held. onStart builds the animation
 * chain, and onResume decides whether this is a first install, which enterMain uses to pick the
 * next screen. Opening that screen waits for two events, the end of the animation and the
 * permission grant, which can arrive in either order. The animationEnded and permissionGranted
 * flags record which has happened, so the second of the two calls enterMain.
 */
package com.teldeto.xiaovo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.unicom.xiaowo.IpFlow;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseApplication;
import com.teldeto.xiaovo.bean.ChoiceCity;
import com.teldeto.xiaovo.bean.IpInfoResult;
import com.teldeto.xiaovo.cache.DataCleanManager;
import com.teldeto.xiaovo.util.ACache;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

/**
 * 启动界面
 */
public class AppStart extends Activity {

    private final static String TAG = AppStart.class.getCanonicalName();
    private ImageView copyrightView; // 底部版权图片
    private boolean initialized = false; //是否执行过首次安装的清理
    /**
     * Set in onResume; enterMain uses it to open the interest-selection screen instead of the main
     * screen.
     */
    private boolean firstInstall = false; // 是否第一次安装
    private Bitmap logoBitmap = null; //资源回收
    private Bitmap welcomeBitmap = null; //资源回收
    /**
     * Stays empty when the activity starts without a data URI; becomes null when the URI lacks the
     * query parameter, since getQueryParameter returns null for a missing key.
     */
    private String courseId = ""; //从外部打开的courseId
    private String planId = ""; //从外部打开的planID
    ImageView backgroundView; //背景图
    private ScaleAnimation scaleAnimation = null;
    AlphaAnimation fadeInAnimation = null; //透明度
    private AlphaAnimation fadeOutAnimation = null; //透明度
    AnimationSet animationSet = null; //动画集合
    private final int delayMillis = 1000;
    /**
     * Set when the scale-and-fade set finishes; onRequestPermissionsResult checks it to decide
     * whether to enter at once.
     */
    boolean animationEnded;
    /**
     * Set when the permission is available; onAnimationEnd enters only if this is true, otherwise
     * the permission result handler enters later.
     */
    boolean permissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TDevice.setFullScreen(this);
        try {
            // 获取外部链接的传参
            Uri data = getIntent().getData();

            // No data URI when started from the launcher, so both ids keep their defaults.
            if (data != null) {
                courseId = data.getQueryParameter("courseID");
                planId = data.getQueryParameter("planID");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = View.inflate(this, R.layout.activity_app_start, null);
        setContentView(view);

        // When the permission is missing, a request dialog is shown and the flow continues in
        // onRequestPermissionsResult under request code 1000.
        if (checkPhonePermission()) {
            permissionGranted = true;
            startIpFlow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 联通免流量鉴权刷新
        IpFlow.getInstance().refresh(this, 0);

        backgroundView = (ImageView) findViewById(R.id.iv_start_bg);
        copyrightView = (ImageView) findViewById(R.id.iv_start_copyright);

        AssetManager am = getResources().getAssets();
        // The resource logo is the fallback; if the asset cannot be opened the IOException is
        // caught and this bitmap is shown.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.app_start_logo);
        try {
            logo = BitmapFactory.decodeStream(am.open("unipaysdk_res/wostore_welcome.png"));
        }catch (IOException e){
            e.printStackTrace();
        }
        copyrightView.setImageBitmap(logo);
        // Timeline: the background waits 500 ms, fades in over 500 ms, then the scale-and-fade set
        // runs for 2500 ms, so about 3500 ms pass before enterMain can run.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        // The 1000 ms offset plus 1500 ms duration ends at 2500 ms, together with the scale,
        // leaving the image at 30% opacity.
        fadeOutAnimation = new AlphaAnimation(1, 0.3f);
        fadeOutAnimation.setDuration(1500);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setStartOffset(1000);
        // Grows the image by 10% around its centre, because both pivots are 0.5 relative to the
        // view itself.
        scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2500);
        scaleAnimation.setFillAfter(true);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        animationSet.setFillAfter(true);

        // The Handler is created on the UI thread in onStart, so the delayed task may touch the
        // view directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.startAnimation(fadeInAnimation);
            }
        }, 500);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // Only one of this callback and onRequestPermissionsResult opens the next screen,
            // depending on which event comes second.
            @Override public void onAnimationEnd(Animation animation) {
                animationEnded = true;
                if (permissionGranted) {
                    enterMain();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                // Chains the second stage onto the end of the fade-in, so the set starts only
                // after the background is fully visible.
                backgroundView.startAnimation(animationSet);
                animationSet.start();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });

        // Writes the default city from a new ChoiceCity on every start, so a stored city value is
        // always present.
        ChoiceCity city = new ChoiceCity();
        AppContext.getInstance2().setConfig("user.currentCity", city.name);
        AppContext.getInstance2().setConfig("user.currentCityId", String.valueOf(city.id));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //回收资源
        recycleBitmap(logoBitmap);
        recycleBitmap(welcomeBitmap);
        System.gc();
    }

    /**
     * 启动联通免流量鉴权
     */
    private void startIpFlow() {
        // The SDK reports back through onResult; the code is kept in the static
        // AppContext.sdkResultCode, and a toast appears only for code 0.
        IpFlow.getInstance().start(this, "YOUR_APP_ID", "YOUR_CHANNEL_ID", "YOUR_APP_SECRET", TDevice.getNetworkType() == 1,
                new SdkResult() {
                    @Override
                    public void onResult(int resultCode, String msg) {
                        TLog.log("AppStart", "状态码 = " + resultCode + " 错误信息 ：" + msg);
                        AppContext.sdkResultCode = resultCode; //存储联通免流鉴权码
                        switch (resultCode){
                            case 0:
                                ToastUtil.showBottomMessage("联通免流量鉴权成功!");
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The cleanup runs when isFirstInstall is true, and storing the
        // current version code in that preference is what makes it false on later starts.
        if (AppContext.isFirstInstall()) {
            initialized = true;
            // 清理图片缓存和Cache
            try {
                clearImageCache();
                DataCleanManager.clearCache(AppContext.getInstance2());
                // isFirstInstall reads this key as an int and compares it with the version code
                BaseApplication.putIntPref("first_install", TDevice.getVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //判断是否第一次安装
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + this.getPackageName());
        // When the storage check fails, the answer comes from a boolean preference that defaults
        // to false, which leads to the main screen.
        if(!TDevice.checkWriteStoragePermission(this, 110)){
            Log.d("startup","权限申请失败");
            firstInstall = AppContext.getBooleanPref("first_install_app", false);
        }else{
            ACache mCache = ACache.get(file);
            Object o = mCache.getAsObject("first_install_app");
            Log.d("startup","是不是第一次安装:"+o);
            // A missing cache entry is what marks a first install here.
            if(o == null){
                firstInstall = true;
            }else{
                firstInstall = false;
            }
        }
    }

    /**
     * 进入主页.
     */
    final void enterMain() {
        // finish removes the launch screen so Back on the next screen does not return to it.
        if (firstInstall) {
            UIHelper.startInterestSelected(
                    getApplicationContext(), true, courseId, planId);
        } else {
            UIHelper.startMain(this, courseId, planId);

        }
        finish();
    }

    /**
     * 清理图片缓存
     */
    private void clearImageCache() {
        // Deletion runs on a new single-thread executor off the UI thread, and only the top-level
        // entries of the directory are removed.
        final File fileCache = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override public void run() {
                File[] files = fileCache.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        });
    }

    /**
     * Left empty so Back does nothing while the launch screen is showing.
     */
    @Override
    public void onBackPressed() {

    }

    //回收bitmap
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 检查是否有获取手机基本信息权限，没有就申请
     */
    private boolean checkPhonePermission() {
        boolean bGrantPermission = false;
        // Returns false when a request was issued, so onCreate skips the SDK start and leaves it
        // to the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 1000);
        } else {
            bGrantPermission = true;
        }
        return bGrantPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // Any denial of READ_PHONE_STATE shows a toast, opens the app's settings page and
                // closes this screen without entering.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showBottomMessage("请打开读取手机状态权限，不然无法使用免流量和支付功能！");
                        goToAppSettings(this);
                        this.finish();
                        return;
                    }
                }

                // Reached when nothing was denied, including an empty grantResults array, where
                // the loop does not run.
                startIpFlow();
                if (animationEnded) {
                    enterMain();
                } else {
                    permissionGranted = true;
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private static void goToAppSettings(Activity activity) {
        Intent intent = null;
        try {
            // Builds a "package:" URI for the settings screen; if the package lookup throws
            // NameNotFoundException, no screen is opened.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"
                    + BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).packageName));
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据IP定位城市
     */
    private final TextHttpResponseHandler ipResponseHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            IpInfoResult ipInfoResult = new Gson().fromJson(responseString, IpInfoResult.class);
            if (ipInfoResult.OK()) {
                AppContext.getInstance2().setConfig("user.currentCity", ipInfoResult.result.address);
                AppContext.getInstance2().setConfig("user.currentCityId", String.valueOf(ipInfoResult.result.addressId));
                sendBroadcast(new Intent("com.gn100.action.CHOICE_CITY_CHANGE"));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            ChoiceCity city = new ChoiceCity();
            AppContext.getInstance2().setConfig("user.currentCity", city.name);
            AppContext.getInstance2().setConfig("user.currentCityId", String.valueOf(city.id));
            sendBroadcast(new Intent("com.gn100.action.CHOICE_CITY_CHANGE"));
        }
    };
}
