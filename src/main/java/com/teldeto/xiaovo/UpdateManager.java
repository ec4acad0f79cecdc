/*
 * Asks a remote API for the latest release and, when it is newer than the installed build, either
 * downloads the APK silently through the system DownloadManager or shows an update dialog.
 * checkUpdate sends the request, and the response handler parses the JSON into versionInfo.
 * handleVersion, isNewerVersion, promptUpdate, downloadApk and showUpdateDialog all read
 * versionInfo, so they only work after a successful response. manualCheck decides whether
 * progress, failure and up-to-date feedback is shown, and whether the 12-hour prompt throttle is
 * skipped.
 */
package com.teldeto.xiaovo;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.UpdateVersionResult;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.dialog.ConfirmDialog;

import org.apache.http.Header;

/**
 * 应用程序更新工具包
 *
 */
public class UpdateManager {

    private Activity activity;
    /**
     * True for a user-started check: enables the progress dialog, error and up-to-date feedback,
     * and lets a non-forced dialog appear inside the throttle window.
     */
    boolean manualCheck;
    /**
     * Only together with the "app_config_version_update_internet_download" preference does this
     * switch promptUpdate and downloadApk into silent download mode.
     */
    private boolean allowDownload;
    /**
     * Set only in onSuccess when the result is OK; a null here makes every later version method
     * fail.
     */
    UpdateVersionResult.ResultEntity versionInfo;
    public static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * Both callbacks dismiss the progress dialog, because checkUpdate may have opened one for a
     * manual check.
     */
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.info(TAG, "response=" + responseString);
            DialogUtil.dismissProgressDialog();
            try {
                UpdateVersionResult result = new Gson().fromJson(responseString, UpdateVersionResult.class);
                // A parsed but not-OK result is dropped without any message, even for a manual
                // check.
                if (result.OK()) {
                    versionInfo = result.result;
                    String udpateUrl = versionInfo.download.release;
                    TLog.info(TAG, "udpateUrl = " + udpateUrl);
                    handleVersion(udpateUrl);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (manualCheck) {
                    ToastUtil.showBottomMessage("获取数据异常...");
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.dismissProgressDialog();
            // Automatic checks fail silently; only a manual check shows the failure dialog.
            if (manualCheck) {
                showCheckFailed();
            }
        }
    };

    public UpdateManager(Activity activity, boolean manualCheck, boolean allowDownload) {
        this.activity = activity;
        this.manualCheck = manualCheck;
        this.allowDownload = allowDownload;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdate() {
        if (manualCheck) {
            DialogUtil.showProgressDialog(activity, activity.getString(R.string.tip_check_version), false);
        }
        GN100Api.checkUpdateVersion(responseHandler);
    }

    final void showCheckFailed() {
        DialogUtil.showMessageDialog(activity, activity.getString(R.string.tip_check_version_failed));
    }

    private void showLatestVersion() {
        ToastUtil.showBottomMessage(activity.getString(R.string.tip_last_version));
    }

    final void handleVersion(String udpateUrl) {
        if (isNewerVersion(udpateUrl)) {
            // The flag is stored as the string "true" or "false" so other screens can read whether
            // an update exists.
            AppContext.getInstance2().setConfig("app_config_has_new_version", String.valueOf(true));
            promptUpdate(udpateUrl);
        } else {
            AppContext.getInstance2().setConfig("app_config_has_new_version", String.valueOf(false));
            if (manualCheck) {
                showLatestVersion();
            }
        }
    }

    private boolean isNewerVersion(String udpateUrl) {
        boolean result = false;
        int appVersionLocal = TDevice.getVersionCodeByPackage(AppContext.getInstance2().getPackageName());
        int appVersionServer = versionInfo.versionCode;
        result = appVersionLocal < appVersionServer && !TextUtils.isEmpty(udpateUrl) && (udpateUrl.startsWith("http") || udpateUrl.startsWith("https"));
        return result;
    }

    private void promptUpdate(final String udpateUrl) {
        // Silent download needs both the stored preference and allowDownload; otherwise the user
        // is prompted.
        boolean allowAutoUpdate = AppContext.getBooleanPref("app_config_version_update_internet_download", false) && allowDownload;
        if (allowAutoUpdate) {
            downloadApk(udpateUrl);
        } else {
            // time of the last update prompt, in milliseconds
            long deltaTime = Long.parseLong(AppContext.getStringPref("versionUpdateTime", String.valueOf(0)));
            // Whole hours since the last prompt, truncated: 12h59m gives 12, which does not pass
            // the > 12 test. A missing preference defaults to 0, so the very first prompt is never
            // throttled.
            int sub = (int) ((System.currentTimeMillis() - deltaTime) / (60 * 60 * 1000));
            // A forced update (force == 1) ignores the throttle and always shows the dialog with
            // only the update button.
            if (1 == versionInfo.force) {
                AppContext.putStringPref("versionUpdateTime", String.valueOf(System.currentTimeMillis()));
                showUpdateDialog(true, udpateUrl);
            } else {
                TLog.log(TAG, "deltaTime = " + sub);
                if (sub > 12|| manualCheck) {
                    AppContext.putStringPref("versionUpdateTime", String.valueOf(System.currentTimeMillis()));
                    showUpdateDialog(false, udpateUrl);
                }
            }
        }
    }

    protected void downloadApk(String udpateUrl) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
        // The URL is checked again because the dialog buttons call this method directly.
        if (TextUtils.isEmpty(udpateUrl) || (!udpateUrl.startsWith("http") && !udpateUrl.startsWith("https"))) {
            ToastUtil.showBottomMessage("不规范的URL");
        } else {
            Uri uri = Uri.parse(udpateUrl);
            DownloadManager.Request down = new DownloadManager.Request(uri);
            // Mobile data is allowed only when the preference is on; otherwise the download waits
            // for Wi-Fi.
            down.setAllowedNetworkTypes(AppContext.getBooleanPref("app_config_version_update_internet_download", false)
                    ? DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE : DownloadManager.Request.NETWORK_WIFI);
            // Silent mode hides both the notification and the Downloads UI entry; otherwise the
            // download is visible and titled with the version name.
            if (AppContext.getBooleanPref("app_config_version_update_internet_download", false) && allowDownload) {
                down.setShowRunningNotification(false);
                down.setVisibleInDownloadsUi(false);
            } else {
                down.setShowRunningNotification(true);
                down.setVisibleInDownloadsUi(true);
                down.setTitle("小沃课堂：" + versionInfo.versionName);
            }
            try {
                // Failures to enqueue are only printed, so the user gets no feedback if the
                // download cannot start.
                downloadManager.enqueue(down);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showUpdateDialog(boolean update, final String udpateUrl) {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.confirm_dialog);
        final View view = mInflater.inflate(R.layout.dialog_update_version, null);
        // The view is added as content before show and set again after it, so the inflated layout
        // fills the dialog width.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.setContentView(view);
        // With cancel disabled, a forced dialog (only update_right_now visible) can be closed only
        // by starting the download.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout rl_update_nom = (RelativeLayout) view.findViewById(R.id.rl_update_nom);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button sure = (Button) view.findViewById(R.id.sure);
        Button update_right_now = (Button) view.findViewById(R.id.update_right_now);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView body = (TextView) view.findViewById(R.id.body);
        // update selects the forced layout; false shows the cancel/confirm pair inside
        // rl_update_nom.
        if (update) {
            rl_update_nom.setVisibility(View.GONE);
            update_right_now.setVisibility(View.VISIBLE);
        } else {
            rl_update_nom.setVisibility(View.VISIBLE);
            update_right_now.setVisibility(View.GONE);
        }
        title.setText("小沃学堂：" + versionInfo.versionName);
        // The server description is rendered as HTML markup, not plain text.
        body.setText(Html.fromHtml(versionInfo.description));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining resets the timestamp, so the next non-manual prompt waits more than 12
                // hours again.
                AppContext.putStringPref("versionUpdateTime", String.valueOf(System.currentTimeMillis()));
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed after the download request, whether or not the URL
                // passed validation.
                downloadApk(udpateUrl);
                dialog.dismiss();
            }
        });
        update_right_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk(udpateUrl);
                dialog.dismiss();
            }
        });
    }
}
