/*
 * Shows the signed-in student's profile and lets the user edit it: avatar, nickname, real name,
 * gender, school, grade, phone, and a link to password reset. On start it fills the views from
 * AppContext config when the cached uid matches the current user, then requests fresh data from
 * the server in every case. parseUserInfo writes the reply back to the config and redraws. Edits
 * leave through UIHelper screens and return through onActivityResult, through a broadcast for area
 * and school, or through a gender dialog that posts to the server. The UserInfo.* and
 * User.school.type config keys are the shared state every path reads and writes.
 */
package com.teldeto.xiaovo.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.bean.SetStudnetParams;
import com.teldeto.xiaovo.bean.SetUserHead;
import com.teldeto.xiaovo.bean.User;
import com.teldeto.xiaovo.bean.UserInfo;
import com.teldeto.xiaovo.util.DateTimeUtil;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.ImageUtils;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CircleImageView;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.dialog.PictureSelectionDialog;
import com.teldeto.xiaovo.widget.dialog.SingleSelectionDialog;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class MineInfoActivity extends BaseFragmentActivity {
    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.phone_number)
    TextView phone_number;
    @Bind(R.id.tv_school)
    TextView tv_school;
    @Bind(R.id.tv_grade)
    TextView tv_grade;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_gender)
    TextView tv_gender;
    @Bind(R.id.head_img)
    CircleImageView head_img;
    @Bind(R.id.empty_layout)
    EmptyLayout empty;
    @Bind(R.id.bt_reset)
    Button bt_reset;
    /**
     * Set in initView before any other use. Every config key in this class is read and written
     * through it.
     */
    AppContext appContext;
    /**
     * Its uid goes into every request. Its large image field is overwritten after a profile load
     * or an avatar upload and then saved back through UserManager.
     */
    User user;
    /**
     * Decoded in uploadHead and kept until the upload reply arrives, so the avatar view can show
     * it without downloading it again.
     */
    Bitmap headBitmap;
    /**
     * Set by createCropOutputUri before the crop starts and read by uploadHead when the crop
     * returns. Null or empty means no target file was prepared.
     */
    private String cropImagePath;
    private File cropImageFile;

    private UserInfo userInfo;
    /**
     * Request codes matched in onActivityResult. The crop is started with the literal 0, which
     * equals PICTURE_REQUEST_CODE.
     */
    private static final int GET_NICK_NAME_REQUEST = 10;
    private static final int GET_REAL_NAME_REQUEST = 12;
    private static final int SELETE_GRADE_REQUEST = 14;
    private static final int PICTURE_REQUEST_CODE = 0;
    private static final int IMAGE_CAPTURE_REQUEST_CODE = 1;
    private static final int IMAGE_PICK_REQUEST_CODE = 2;

    /**
     * Last known profile values, filled by parseUserInfo and by single edits. saveUserInfoToCache
     * copies them into the config.
     */
    private String nickName;
    private String realName;
    String sex;
    private String mobile;
    String school;
    String schoolType;
    private String schoolId;
    String addressId;
    private String grade;
    private String gradeId;
    private String imageUrl;
    private PictureSelectionDialog pictureDialog;
    final String TAG = MineInfoActivity.class.getCanonicalName();

    /**
     * Reused body for profile updates. In this class only sex and uid are ever set on it.
     */
    SetStudnetParams.Params studentParams = new SetStudnetParams.Params();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_info;
    }

    @Override
    public void initView() {
        // Views are filled from the cache first, so the screen has content before loadUserInfo
        // answers.
        appContext = AppContext.getInstance2();
        user = UserManager.getInstance().readUser();
        // The cache is used only if its uid equals the user's. For example, cached "1234" with uid
        // 1234 shows the cached values. The "0" written after an avatar upload matches only a uid
        // of 0, so otherwise the loading state shows.
        if (appContext.getConfig("UserInfo.uid") != null && user.uid == Integer.parseInt(appContext.getConfig("UserInfo.uid"))) {
            GN100Image.displayImageWithFallbackUri(appContext.getConfig("UserInfo.imgUrl"), head_img);
            TLog.log(TAG, appContext.getConfig("UserInfo.imgUrl") + " : img");
            showUserInfo();
        } else {
            // showErrorState sets the empty layout to its loading state until the request below
            // answers.
            showErrorState();
        }
        loadUserInfo();

        // This activity is the single listener. onClick dispatches on the view id.
        go_back.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        head_img.setOnClickListener(this);
        bt_reset.setOnClickListener(this);
        tv_school.setOnClickListener(this);
        tv_grade.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The receiver is registered on the Application context and removed in onDestroy, so each
        // initData needs a matching onDestroy.
        registerAddressReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_grade:
                // A grade can only be chosen once a school is shown. With no school, the user is
                // sent to the area and school picker first.
                if (!TextUtils.isEmpty(tv_school.getText().toString())) {
                    // The picker starts from the cached grade if there is one, otherwise from the
                    // cached school type.
                    if (!TextUtils.isEmpty(appContext.getConfig("UserInfo.grade"))) {
                        UIHelper.startChoiceGrade(this, appContext.getConfig("UserInfo.grade"));
                    } else {
                        UIHelper.startChoiceGrade(this, appContext.getConfig("User.school.type"));
                    }
                } else {
                    UIHelper.startChoiceArea(MineInfoActivity.this, appContext.getConfig("UserInfo.address"));
                }
                break;
            case R.id.head_img:
                showPictureDialog();
                break;
            case R.id.tv_nickname:
                // A missing nickname is passed to the editor as an empty string.
                UIHelper.startEditNickname(MineInfoActivity.this, appContext.getConfig("UserInfo.nickName") != null ? appContext.getConfig("UserInfo.nickName") : "");
                break;
            case R.id.tv_name:
                UIHelper.startEditRealName(MineInfoActivity.this, appContext.getConfig("UserInfo.realName"));
                break;
            case R.id.tv_gender:
                showGenderDialog();
                break;
            case R.id.tv_school:
                UIHelper.startChoiceArea(MineInfoActivity.this, appContext.getConfig("UserInfo.address"));
                break;
            case R.id.bt_reset:
                // The reset screen is opened with the cached phone number.
                UIHelper.startRetrievePwd(MineInfoActivity.this, appContext.getConfig("UserInfo.phoneNumber"), "重置密码");
                break;
        }
    }

    /**
     * A new dialog is built each time and kept in the field, because onActivityResult reads
     * captureUri from it after the camera returns.
     */
    private void showPictureDialog() {
        pictureDialog = new PictureSelectionDialog(this);
        pictureDialog.setCancelable(true);
        pictureDialog.setCanceledOnTouchOutside(true);
        pictureDialog.setOwnerActivity(this);
        pictureDialog.show();
    }

    /**
     * Broadcasts this action so any registered receiver can react to the new avatar.
     */
    public void sendEditPortraitBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
        sendBroadcast(intent);
    }

    /**
     * Clears the image cache for all three stored avatar URLs on a new single-thread executor, so
     * later displays fetch them again. The user is read again from UserManager so it sees the
     * update that was just saved.
     */
    final void preloadImages() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                User user = UserManager.getInstance().readUser();
                GN100Image.clearImageCache(user.small);
                GN100Image.clearImageCache(user.medium);
                GN100Image.clearImageCache(user.large);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK is handled. A cancelled capture, pick, crop or edit changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICTURE_REQUEST_CODE: // 裁剪完成
                    // The crop writes to the file prepared by createCropOutputUri, so uploadHead
                    // reads that file, not data.
                    uploadHead();
                    break;
                case IMAGE_CAPTURE_REQUEST_CODE: // 拍照
                    // The photo's URI comes from the dialog that started the capture, not from the
                    // returned Intent.
                    startCrop(pictureDialog.captureUri);
                    break;
                case IMAGE_PICK_REQUEST_CODE: // 相册
                    // For a gallery pick, the image URI is carried in the returned Intent.
                    startCrop(data.getData());
                    break;
                case GET_NICK_NAME_REQUEST: // 获取昵称
                    // The edited value goes to the config and the view at once. No server call is
                    // made for it here.
                    nickName = data.getStringExtra("nick_name_key");
                    appContext.setConfig("UserInfo.nickName", nickName);
                    tv_nickname.setText(nickName);
                    break;
                case GET_REAL_NAME_REQUEST:
                    realName = data.getStringExtra("real_name_key");
                    appContext.setConfig("UserInfo.realName", realName);
                    tv_name.setText(realName);
                    break;
                case SELETE_GRADE_REQUEST:
                    // The chosen grade is stored as display text under UserInfo.grade. gradeId is
                    // not changed here.
                    grade = data.getStringExtra("selete_grade");
                    appContext.setConfig("UserInfo.grade", grade);
                    tv_grade.setText(grade);
                    break;
            }
        }

    }

    /**
     * Handles get_address_school. It stores the area name if present and always stores the address
     * id and school type, even when they are null. A non-null school name replaces the shown
     * school and clears the grade, so a grade must be picked again for the new school.
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("get_address_school")) {
                String cityName = intent.getStringExtra("city");
                if(cityName != null){
                    appContext.setConfig("UserInfo.address", cityName);
                }

                addressId = intent.getStringExtra("address_id");
                appContext.setConfig("UserInfo.addressId", addressId);
                schoolType = intent.getStringExtra("school_type");
                appContext.setConfig("User.school.type", schoolType);
                String schoolName = intent.getStringExtra("school_name");
                // school is overwritten even when the name is null, while the view and config keep
                // their old school.
                school = schoolName;
                if (schoolName != null) {
                    tv_school.setText(schoolName);
                    appContext.setConfig("UserInfo.school", school);
                    tv_grade.setText("");
                    appContext.setConfig("UserInfo.grade", "");
                }
            }
        }
    };

    private void registerAddressReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_address_school");
        // Registered on the Application context, not the activity, so it must be unregistered
        // there too.
        getApplication().registerReceiver(addressReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Android throws IllegalArgumentException when a receiver that is not registered is
        // unregistered, so this relies on initData having run.
        getApplication().unregisterReceiver(addressReceiver);
        super.onDestroy();
    }

    private void startCrop(Uri uri) {
        /**
         * 调用系统的裁剪图片功能
         */
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为"true"为进行裁剪
        intent.putExtra("output", createCropOutputUri(uri));
        intent.putExtra("crop", true);

        // aspectX aspectY是裁剪框的宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片的宽高象素
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 0 equals PICTURE_REQUEST_CODE, so the result reaches uploadHead.
        startActivityForResult(intent, 0);
    }

    private Uri createCropOutputUri(Uri fromDatauri) {
        // The empty string marks "no usable storage". The directory path is assigned only when
        // external storage is mounted.
        String imageDirPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            imageDirPath = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/gn100/portrait/";
            File dir = new File(imageDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        if (TextUtils.isEmpty(imageDirPath)) {
            ToastUtil.showFailure("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        } else {
            // Example: a source path ending in photo.png gives gn100_crop_ followed by a 14-digit
            // timestamp and .png, under gn100/portrait/ on external storage. A source with no
            // extension gets .jpg.
            String timeStamp = DateTimeUtil.formatNow("yyyyMMddHHmmss");
            // Tries a direct URI-to-path conversion first, then ImageUtils.getImagePath with this
            // activity, when the first gives nothing.
            String captureImagePath = ImageUtils.uriToPath(fromDatauri);
            if (TextUtils.isEmpty(captureImagePath)) {
                captureImagePath = ImageUtils.getImagePath(this, fromDatauri);
            }
            // The extension is used only to name the output file.
            String ex = FileUtil.getFileExtension(captureImagePath);
            if (TextUtils.isEmpty(ex)) {
                ex = "jpg";
            }
            String imgName = "gn100_crop_" + timeStamp + "." + ex;
            cropImagePath = imageDirPath + imgName;
            cropImageFile = new File(cropImagePath);
            return Uri.fromFile(cropImageFile);
        }
    }

    private void uploadHead() {

        // The path must be set and the file must exist after the crop. Otherwise a failure toast
        // is shown and nothing is sent.
        if (TextUtils.isEmpty(cropImagePath) || !cropImageFile.exists()) {
            ToastUtil.showFailure("图像不存在，上传失败");
            return;
        } else {
            // The 128 by 128 decode is kept for the avatar view. The upload itself sends the whole
            // file, not this bitmap.
            headBitmap = ImageUtils.decodeScaledFile(cropImagePath, 128, 128);
        }


        // If decoding returns null, nothing is uploaded and no message is shown.
        if (headBitmap != null) {
            // Both callbacks of headUploadHandler dismiss this dialog.
            DialogUtil.showProgressDialogById(MineInfoActivity.this,
                    R.string.uploading, true);
            String head = ImageUtils.fileToBase64(cropImagePath);
            TLog.log(TAG, head);
            TLog.log(TAG, head.length() + "");
            TLog.log(TAG, cropImagePath);

            System.out.println(head);

            // Sends the file as Base64 with the user id. The reply goes to headUploadHandler.
            GN100Api.uploadPic(String.valueOf(user.uid), head, headUploadHandler);
        }

    }

    private TextHttpResponseHandler headUploadHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            DialogUtil.dismissProgressDialog();
            ToastUtil.showFailure("更换失败");

            // A generic failure toast is shown first, then a network error for status -1 or a
            // loading-failed message for any other status.
            switch (statusCode) {
                case -1:
                    ToastUtil.showNetworkError();
                    break;

                default:
                    ToastUtil.showLoadingFailed();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            DialogUtil.dismissProgressDialog();
            try {
                TLog.log(TAG, responseString);
                SetUserHead setHead = new Gson().fromJson(responseString, SetUserHead.class);

                // Code 0 means the upload was accepted. Setting the cached uid to "0" makes the
                // next initView skip the cached profile unless the user's uid is 0.
                if (setHead.code == 0) {
                    appContext.setConfig("UserInfo.uid", "0");
                    ToastUtil.showSuccess("更换成功");

                    if (setHead.result != null) {
                        // The returned URL replaces user.large and is saved only when the reply
                        // has a result.
                        user.large = setHead.result.url;
                        UserManager.getInstance().updateUser(user);
                    }
                    sendEditPortraitBroadcast();
                    // The locally decoded bitmap is shown at once instead of reloading from the
                    // new URL.
                    head_img.setImageBitmap(headBitmap);
                    preloadImages();
                } else ToastUtil.showFailure("更换失败");

            } catch (JsonSyntaxException e) {
                ToastUtil.showFailure("更换失败");
            }
        }

    };

    /**
     * Reads only from the config, never from the fields, so every caller must write the config
     * before calling it.
     */
    final void showUserInfo() {
        tv_nickname.setText(appContext.getConfig("UserInfo.nickName"));
        tv_name.setText(appContext.getConfig("UserInfo.realName"));
        phone_number.setText(appContext.getConfig("UserInfo.phoneNumber"));
        tv_gender.setText(appContext.getConfig("UserInfo.sex"));
        tv_school.setText(appContext.getConfig("UserInfo.school"));
        tv_grade.setText(appContext.getConfig("UserInfo.grade"));
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // Fetches the profile for user.uid. The reply goes to userInfoHandler.
        GN100Api.getStudentInfo(user.uid, userInfoHandler);
    }

    private JsonHttpResponseHandler userInfoHandler = new JsonHttpResponseHandler("UTF-8") {
        @Override
        public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
            try {
                // Any exception while parsing, such as a reply with no result, is sent into
                // onFailure. The failure state then replaces the content that was just shown.
                showContentState();
                parseUserInfo(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(i, headers, e, jsonObject);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
            showLoadFailedState();
            // Tapping the error layout sets the loading state and repeats the request. The
            // listener is replaced on every failure.
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showErrorState();
                    loadUserInfo();
                }
            });
        }
    };

    private void parseUserInfo(String userInfoStr) {
        // The order matters: fields first, then the config, then the views, because showUserInfo
        // reads only the config.
        userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        addressId = userInfo.result.addressId;
        nickName = userInfo.result.nickName;
        school = userInfo.result.school;
        schoolId = userInfo.result.schoolId;
        schoolType = userInfo.result.schoolType;
        grade = userInfo.result.grade;
        gradeId = userInfo.result.gradeId;
        realName = userInfo.result.realName;
        sex = userInfo.result.sex;
        mobile = userInfo.result.mobile;
        imageUrl = userInfo.result.image;
        saveUserInfoToCache();
        showUserInfo();
        loadHeadImage();
        // The server's image URL becomes user.large and is saved before the image caches are
        // cleared.
        user.large = imageUrl;
        UserManager.getInstance().updateUser(user);
        preloadImages();
    }

    public void saveUserInfoToCache() {
        appContext.setConfig("UserInfo.addressId", addressId);
        // The uid is written too, so the next initView trusts these cached values.
        appContext.setConfig("UserInfo.uid", user.uid + "");
        appContext.setConfig("UserInfo.nickName", nickName);
        appContext.setConfig("UserInfo.realName", realName);
        appContext.setConfig("UserInfo.school", school);
        appContext.setConfig("UserInfo.schoolId", schoolId);
        appContext.setConfig("UserInfo.gradeId", gradeId);
        appContext.setConfig("UserInfo.grade", grade);
        appContext.setConfig("User.school.type", schoolType);
        appContext.setConfig("UserInfo.sex", sex);
        appContext.setConfig("UserInfo.phoneNumber", mobile);
        appContext.setConfig("UserInfo.imgUrl", imageUrl);
    }

    private void loadHeadImage() {
        GN100Image.displayImageWithFallbackUri(userInfo.result.image, head_img);
    }

    /**
     * 个人信息性别修改
     */
    public void showGenderDialog() {
        // Keys 1 and 2 hold the two options. The position the dialog reports is sent as the sex
        // code unchanged.
        HashMap<Integer, String> genders = new HashMap<Integer, String>();
        genders.put(1, "男");
        genders.put(2, "女");
        SingleSelectionDialog dialog = new SingleSelectionDialog(this, genders);
        dialog.setOnConfirmListener(new SingleSelectionDialog.OnConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, int position, String option) {
                studentParams.sex = String.valueOf(position);
                studentParams.uid = String.valueOf(user.uid);
                DialogUtil.showProgressDialog(MineInfoActivity.this, "正在更新", false);
                updateStudentInfo(studentParams);
                // sex holds the chosen display text. It reaches the config only when updateHandler
                // sees a successful reply.
                sex = option;
            }
        });
        dialog.show();
    }

    /**
     * 网络请求修改个人信息
     */
    public void updateStudentInfo(SetStudnetParams.Params params) {
        // Sends the update. The reply goes to updateHandler, which dismisses the progress dialog.
        GN100Api.setUserInfo(params, updateHandler);
    }

    private TextHttpResponseHandler updateHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.dismissProgressDialog();
            // A network error is shown for status -1 and loading-failed for any other status. A
            // save-failed toast follows in both cases.
            switch (statusCode) {
                case -1:
                    ToastUtil.showNetworkError();
                    break;
                default:
                    ToastUtil.showLoadingFailed();
            }
            ToastUtil.showFailure("保存失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.dismissProgressDialog();
            TLog.log(TAG, responseString + " ; onSuccess");
            Result result = StringUtil.fromJson(responseString, Result.class);
            try {
                // Result.OK decides success. Any exception while checking it is also treated as a
                // failed save.
                if (result.OK()) {
                    ToastUtil.showSuccess("保存成功");
                    // The config is written only on success, and showUserInfo redraws from it, so
                    // the gender view changes only after the server accepts.
                    if (sex != null)
                        appContext.setConfig("UserInfo.sex", sex);
                    showUserInfo();
                } else {
                    ToastUtil.showFailure("保存失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showFailure("保存失败");
            }
        }
    };

    public void showErrorState() {
        // Shows the empty layout's loading indicator over the content.
        empty.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * 显示加载错误状态
     */
    public void showLoadFailedState() {
        // Shows the error state, which userInfoHandler makes tappable to retry.
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    /**
     * 显示加载成功的页面
     */
    public void showContentState() {
        // Hides the empty layout so the profile views are visible.
        empty.dismiss();
    }
}
