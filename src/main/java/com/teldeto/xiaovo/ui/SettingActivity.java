/*
 * Shows the app's settings page and keeps its controls in step with stored preferences. initView
 * makes this activity the click listener for the rows, switches and labels, registers a receiver
 * for the logout action, and sets each control's selected state from AppContext flags. initData
 * then shows or hides the logout button and fills in the cache size. onClick either toggles a flag
 * together with its view, or opens a dialog for clearing the cache, calling the service number or
 * logging out. The receiver registered in initView is removed in onDestroy.
 */
package com.teldeto.xiaovo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

public class SettingActivity extends BaseFragmentActivity {



    /**
     * Fields are package-private so the binder in the same package can assign them directly.
     */
    @Bind(R.id.go_back)
    ViewGroup goBack;
    /**
     * Holds the clear-cache row despite its name; clicks on it reach the rl_clear_cache case in
     * onClick.
     */
    @Bind(R.id.rl_clear_cache)
    RelativeLayout rlSuggestionFeedback;
    @Bind(R.id.rl_service_tel)
    RelativeLayout rlServiceTel;
    @Bind(R.id.tv_telephone)
    TextView tvTelephone;
    @Bind(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @Bind(R.id.btn_logout)
    Button btnLogout;
    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;
    @Bind(R.id.iv_update_version_internet_load_switch)
    ImageView ivMoveInternetPlaySwitch;
    @Bind(R.id.iv_move_internet_download_switch)
    ImageView iv_move_internet_download_switch;
    @Bind(R.id.tv_video_definition_primary)
    TextView tvVideoDefinitionPrimary;
    @Bind(R.id.tv_video_definition_fluency)
    TextView tvVideoDefinitionFluency;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // Every view gets this same activity as its listener, so onClick tells them apart by view
        // id.
        rlSuggestionFeedback.setOnClickListener(this);
        rlServiceTel.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        goBack.setOnClickListener(this);
        ivMoveInternetPlaySwitch.setOnClickListener(this);
        iv_move_internet_download_switch.setOnClickListener(this);
        tvVideoDefinitionFluency.setOnClickListener(this);
        tvVideoDefinitionPrimary.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        // The registration made here is undone in onDestroy. Unregistering a receiver that was
        // never registered throws, so initView must have run before the activity is destroyed.
        filter.addAction("com.gn100.action.LOGOUT");
        registerReceiver(logoutReceiver, filter);

        // A stored true for "videoDefinitionPrimary" (the default, read by the downloads) selects
        // the primary label.
        if (!AppContext.getBoolean("videoDefinitionPrimary", true)) {
            tvVideoDefinitionFluency.setSelected(true);
            tvVideoDefinitionPrimary.setSelected(false);
        } else {
            tvVideoDefinitionFluency.setSelected(false);
            tvVideoDefinitionPrimary.setSelected(true);
        }
        // Both switches show as off when no value has been stored yet.
        ivMoveInternetPlaySwitch.setSelected(AppContext.getBoolean("moveInternetPlay", false));
        iv_move_internet_download_switch.setSelected(AppContext.getBoolean("moveInternetDownloadUpload", false));

    }

    @Override
    public void initData() {
        super.initData();
        // Fills the login-dependent and cache views once initView has wired them.
        refreshState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.iv_update_version_internet_load_switch:

                // The view's selected state drives the toggle: it is flipped and the new value is
                // written to moveInternetPlay, so the view and the stored flag stay equal.
                if (ivMoveInternetPlaySwitch.isSelected()) {
                    ivMoveInternetPlaySwitch.setSelected(false);
                    AppContext.setBoolean("moveInternetPlay", false);
                } else {

                    ivMoveInternetPlaySwitch.setSelected(true);
                    AppContext.setBoolean("moveInternetPlay", true);
                }
                break;
            case R.id.tv_video_definition_primary:
                // Acts only when fluency is the stored choice, so tapping the label that is
                // already selected changes nothing. Every branch here and in initView sets the two
                // labels opposite to each other, so exactly one looks selected.
                if (!AppContext.getBoolean("videoDefinitionPrimary", true)) {
                    tvVideoDefinitionFluency.setSelected(false);
                    tvVideoDefinitionPrimary.setSelected(true);
                    AppContext.setBoolean("videoDefinitionPrimary", true);

                }
                break;
            case R.id.tv_video_definition_fluency:
                if (AppContext.getBoolean("videoDefinitionPrimary", true)) {
                    tvVideoDefinitionFluency.setSelected(true);
                    tvVideoDefinitionPrimary.setSelected(false);
                    AppContext.setBoolean("videoDefinitionPrimary", false);

                }
                break;
            case R.id.iv_move_internet_download_switch:

                // Same toggle pattern as the play switch, stored under moveInternetDownloadUpload.
                if (iv_move_internet_download_switch.isSelected()) {
                    iv_move_internet_download_switch.setSelected(false);
                    AppContext.setBoolean("moveInternetDownloadUpload", false);
                } else {
                    iv_move_internet_download_switch.setSelected(true);
                    AppContext.setBoolean("moveInternetDownloadUpload", true);
                }
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_service_tel:

                // Without a ready SIM the user only gets a toast saying no call can be made;
                // otherwise a confirm dialog appears first.
                if (TDevice.isSimReady(activityContext)) {
                    DialogUtil.createConfirmDialog(true, SettingActivity.this, null, getString(R.string.tip_confirm_call_me), getString(R.string.make_sure), getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dials the number currently shown in tvTelephone. ACTION_DIAL
                                    // opens the dialer with the number filled in and does not
                                    // place the call itself.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvTelephone.getText().toString()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    ToastUtil.showBottomMessage("无SIM卡，无法拨打电话");

                }

                break;
            case R.id.rl_about_us:
                UIHelper.startAbout(SettingActivity.this);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The logout button is visible only while a user is logged in. A positive cache size is shown
     * through FileUtil.formatFileSize; a size of zero or less shows the cache_size string instead.
     */
    private void refreshState() {
        if (UserManager.getInstance().isLoggedIn()) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }

        tvCacheSize.setText(AppContext.getInstance2().getCacheSize()>0?FileUtil.formatFileSize(AppContext.getInstance2().getCacheSize()):getString(R.string.cache_size));
    }

    private void showClearCacheDialog() {
        DialogUtil.createConfirmDialog(true, SettingActivity.this, null, getString(R.string.tip_confirm_clean_cache), getString(R.string.make_sure), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After cleaning, the label is reset straight to the cache_size string
                        // rather than measuring the cache again.
                        UIHelper.cleanCache(SettingActivity.this);
                        tvCacheSize.setText(R.string.cache_size);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    // Closes the settings page when a logout broadcast arrives.
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btnLogout.setVisibility(View.GONE);
            finish();
        }
    };

    /**
     * Builds the logout confirmation. Its positive button logs the user out, tells
     * DownloadVideoManager to start its pending work and shows a success toast. The page itself is
     * closed by logoutReceiver when a logout broadcast arrives, not here.
     */
    private void showConfirmDialog(int msgId, int positiveId, int negativeId) {
        DialogUtil.createConfirmDialog(true, this, null, getString(msgId), getString(positiveId), getString(negativeId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.getInstance().logout();
                        DownloadVideoManager.getInstance(getApplication()).startPending();
                        ToastUtil.showSuccess(getString(R.string.tip_logout_success));
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    private void showLogoutDialog() {
        // Uses logout as the confirming label and stay_here as the cancelling one.
        showConfirmDialog(R.string.tip_confirm_logout_info, R.string.logout, R.string.stay_here);
    }
}
