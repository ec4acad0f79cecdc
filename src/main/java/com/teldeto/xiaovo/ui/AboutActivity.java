/*
 * About screen: it shows the installed version name and whether a newer version is known, and it
 * lets the user start an update check. It also switches the preference for downloading updates
 * over the mobile network. The views come from the @Bind fields, and every click is routed to this
 * activity's onClick, because initView registers the activity itself as the listener.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UpdateManager;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.util.TDevice;

/**
 * 关于页面Activity
 */

public class AboutActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.iv_about)
    ImageView ivAbout;
    @Bind(R.id.tv_app_name)
    TextView tvAppName;
    @Bind(R.id.tv_app_version)
    TextView tvAppVersion;
    @Bind(R.id.tv_update_version)
    TextView tv_update_version;
    @Bind(R.id.new_version)
    ImageView new_version;
    @Bind(R.id.rl_update_version)
    RelativeLayout rlUpdateVersion;
    @Bind(R.id.iv_update_version_internet_load_switch)
    ImageView ivupdateInternetDownloadSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    public void initView() {
        goBack.setOnClickListener(this);
        rlUpdateVersion.setOnClickListener(this);
        ivupdateInternetDownloadSwitch.setOnClickListener(this);

        // 获取版本更新移动网络下载开关
        boolean versionUpdateInternetDownload = AppContext.getBooleanPref("app_config_version_update_internet_download", false);
        // The switch's selected state mirrors the stored preference; onClick keeps the two in
        // sync.
        ivupdateInternetDownloadSwitch.setSelected(versionUpdateInternetDownload);
    }

    @Override
    public void initData() {
        // Inserts the version name into the current_version string resource.
        tvAppVersion.setText(String.format(getString(R.string.current_version),TDevice.getVersionName()));
        updateVersionStatus();
    }

    /**
     * 设置更新版本状态
     */
    private void updateVersionStatus() {
        // parseBoolean is true only for "true" in any case; null, an empty value or any other text
        // shows "检查更新" and hides the badge.
        String isNewVer = AppContext.getInstance2().getConfig("app_config_has_new_version");
        if (Boolean.parseBoolean(isNewVer)) {
            tv_update_version.setText("版本");
            new_version.setVisibility(View.VISIBLE);
        } else {
            tv_update_version.setText("检查更新");
            new_version.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_update_version: // 检测版本更新
                // Stores the current time in milliseconds, as a string, before the check starts.
                AppContext.putStringPref("versionUpdateTime", String.valueOf(System.currentTimeMillis()));
                new UpdateManager(this, true, false).checkUpdate();
                break;
            case R.id.iv_update_version_internet_load_switch: // 移动网络下载开关
                // Flips the selected state and writes the new value to the same key initView
                // reads, so the switch keeps its state the next time the screen opens.
                if (ivupdateInternetDownloadSwitch.isSelected()) {
                    ivupdateInternetDownloadSwitch.setSelected(false);
                    AppContext.putBooleanPref("app_config_version_update_internet_download", false);
                } else {
                    ivupdateInternetDownloadSwitch.setSelected(true);
                    AppContext.putBooleanPref("app_config_version_update_internet_download", true);
                }
                break;
        }
    }

}
