/*
 * Lets a newly verified phone user choose a nickname, a password and optionally an avatar, then
 * registers, logs in and opens the main screen. Two text watchers keep the name and password
 * fields current and enable the complete button only when both are filled. submit validates and
 * calls registerAction; its success triggers loginAction, and that success uploads any chosen
 * avatar, broadcasts the user change and starts the main screen. The avatar path runs from the
 * picture dialog through onActivityResult to cropImage, whose output file comes back under request
 * code 0 to uploadPortrait. Before login there is no currentUser, so the avatar is only previewed
 * and is uploaded after login.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.bean.SetUserHead;
import com.teldeto.xiaovo.bean.User;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.RegisterHttpAciton;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.UserLoginHttpAction;
import com.teldeto.xiaovo.util.DateTimeUtil;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.ImageUtils;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CircleImageView;
import com.teldeto.xiaovo.widget.dialog.PictureSelectionDialog;

import org.apache.http.Header;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * @Detail 设置密码
 */
public class SettingPassWordActivity extends BaseFragmentActivity {
    @Bind(R.id.circle_image)
    CircleImageView circleImage;
    @Bind(R.id.setting_picture)
    RelativeLayout settingPicture;
    @Bind(R.id.et_password)
    AutoCompleteTextView etPassword;
    @Bind(R.id.et_name)
    AutoCompleteTextView etName;
    @Bind(R.id.btn_complete)
    Button btnComplete;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    /**
     * Avatar decoded by uploadPortrait; a non-null value after login is what makes onLoginSuccess
     * upload it.
     */
    Bitmap avatarBitmap;
    /**
     * name and password mirror the inputs: the watchers write them, and updateSubmitButton and the
     * login call read them.
     */
    String name;
    String password;
    String phone;
    private String TAG = SettingPassWordActivity.class.getSimpleName();
    /**
     * A network type equal to this value is treated as no connection in validateInput.
     */
    private int networkType = 0;
    // 注册类型密码
    private int passWordType;
    /**
     * Null during registration; set from UserManager when the type is 0 or after login, and
     * uploadPortrait uses it to choose between preview and upload.
     */
    private User currentUser;
    private String smsCode;
    /**
     * imageFile and imagePath point at the crop output chosen in createCropOutputUri and are read
     * by uploadPortrait.
     */
    private File imageFile;
    private String imagePath;
    private PictureSelectionDialog pictureDialog;
    @Override
    public void initView() {
        // The button starts disabled and only the watchers enable it; the activity itself handles
        // clicks on the button, the back view and the picture area.
        super.initView();
        etName.addTextChangedListener(nameWatcher);
        etPassword.addTextChangedListener(passwordWatcher);
        btnComplete.setOnClickListener(this);
        btnComplete.setEnabled(false);
        goBack.setOnClickListener(this);
        settingPicture.setOnClickListener(this);
    }

    public void notifyHeadPortraitChanged() {
        // Tells receivers of this action that the avatar changed.
        Intent intent = new Intent();
        intent.setAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
        sendBroadcast(intent);
    }

    /**
     * 头像更新后预加载当前用户头像
     */
    final void preloadUserImages() {
        // Clears the cached images for the stored user's small, medium and large avatar URLs on a
        // new background thread, so later loads fetch the changed avatar.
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

    /**
     * @Detail 文本输入监听
     */
    private final TextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            super.onTextChanged(sequence, start, before, count);
            // Caps the name at 10 characters when it contains Chinese and at 50 otherwise.
            if (StringUtil.containsChinese(sequence.toString())) {
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            } else {
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
            String s1 = etName.getText().toString();
            String replace = s1.replace(" ", "");
            // Spaces are removed by rewriting the text, so "a b" becomes "ab"; setText fires this
            // watcher again, and the second pass finds nothing to strip, so the rewriting stops.
            if (!s1.equals(replace)) {
                etName.setText(replace);
            }
            // Keeps the cursor at the end after a rewrite.
            etName.setSelection(etName.length()); //Set cursor
            name = etName.getText().toString();
            updateSubmitButton();
        }
    };
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            super.onTextChanged(sequence, start, before, count);
            password = etPassword.getText().toString();
            updateSubmitButton();
        }
    };

    @Override
    public void initData() {
        super.initData();
        // Type 0 uses the stored user; any other value, including 1 when the extra is missing,
        // takes the SMS code and phone from the intent for registration.
        passWordType = getIntent().getIntExtra("SETTING_PASS_WORD_TYPE", 1);
        if (passWordType == 0) {
            currentUser = UserManager.getInstance().readUser();
        } else {
            smsCode = getIntent().getStringExtra("SMS_CODE");
            phone = getIntent().getStringExtra("REGISTER_PHONE");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_passwrod;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.setting_picture:
                showPictureSelectionDialog();
                break;
            case R.id.btn_complete:
                submit();
                break;
        }
    }

    private void submit() {
        // validate
        if (validateInput()) {
            String name = etName.getText().toString();
            String password = etPassword.getText().toString();
            // Only the registration types send a request; its outcome arrives in registerAction.
            if (passWordType != 0) {
                // 显示等待框
                DialogUtil.showProgressDialogById(SettingPassWordActivity.this, R.string.progress_check_verification_code, false);
                registerAction.register(phone, smsCode, password, name);
            }

        }
    }

    final void updateSubmitButton() {
        // Enabled only when both name and password are non-empty; spaces and length are checked
        // later in validateInput.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(name)) {
            btnComplete.setEnabled(false);
        } else {
            btnComplete.setEnabled(true);
        }
    }

    private boolean validateInput() {
        boolean result = false;
        String name = etName.getText().toString();
        // Also refreshes the password field that the login after registration uses.
        password = etPassword.getText().toString();
        // Checks run in order and only the first failure is shown: network, empty name, a space in
        // the password, then a password that is empty or under six characters, so "abc12" fails
        // the last check.
        if (TDevice.getNetworkType() == networkType) {
            ToastUtil.showFailure(getString(R.string.net_error));
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showFailure(getString(R.string.input_name_error));
        } else if (password.contains(" ")) {
            ToastUtil.showFailure(getString(R.string.input_pass_error2));
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtil.showFailure(getString(R.string.input_pass_error));
        } else {
            result = true;
        }
        return result;
    }

    private void showPictureSelectionDialog() {
        // A new dialog is made on each click and kept in the field because onActivityResult reads
        // its captureUri for request code 1.
        pictureDialog = new PictureSelectionDialog(SettingPassWordActivity.this);
        pictureDialog.setCancelable(true);
        pictureDialog.setCanceledOnTouchOutside(true);
        pictureDialog.setOwnerActivity(this);
        pictureDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLog.info(TAG, "回传数据:" + requestCode);
        // Only OK results are handled. Code 0 is the crop started by cropImage; code 1 crops the
        // camera image at the dialog's captureUri; code 2 crops the image URI returned in data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    uploadPortrait();
                    break;
                case 1:
                    cropImage(pictureDialog.captureUri);
                    break;
                case 2:
                    cropImage(data.getData());
                    break;
            }
        }
    }

    /**
     * 上传头像服务器
     */
    private void uploadPortrait() {
        // Decodes the crop output with a 128 by 128 target, but only if a path was set and the
        // file exists.
        if ((!TextUtils.isEmpty(imagePath)) && imageFile.exists()) {
            avatarBitmap = ImageUtils.decodeScaledFile(imagePath, 128, 128);
        } else {
            ToastUtil.showFailure("图像不存在，上传失败");
        }
        if (avatarBitmap != null) {
            // 注册时还没有账号：先显示头像，登录成功后再上传
            if (currentUser == null) {
                circleImage.setImageBitmap(avatarBitmap);
                return;
            }
            // With a user, the file is sent as Base64 together with the user's uid, and
            // uploadHandler handles the reply.
            DialogUtil.showProgressDialogById(this, R.string.uploading, true);
            String picture = ImageUtils.fileToBase64(imagePath);
            GN100Api.uploadPic(String.valueOf(currentUser.uid), picture, uploadHandler);
        }
    }

    private TextHttpResponseHandler uploadHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int code, Header[] headers, String s, Throwable throwable) {
            DialogUtil.dismissProgressDialog();
            ToastUtil.showFailure("更换失败");
            // Code -1 gets the network error message and every other code the generic loading
            // failure, each after the general failure toast.
            switch (code) {
                case -1:
                    ToastUtil.showFailure(getString(R.string.network_error));
                    break;
                default:
                    ToastUtil.showFailure(getString(R.string.loading_failed));
                    break;
            }
        }

        @Override
        public void onSuccess(int code, Header[] headers, String s) {
            DialogUtil.dismissProgressDialog();
            try {
                // A reply with code 0 counts as success; other codes, and JSON that cannot be
                // parsed, show the change error.
                SetUserHead response = new Gson().fromJson(s, SetUserHead.class);
                if (response.code == 0) {
                    AppContext.getInstance2().setConfig("UserInfo.uid", "0");
                    ToastUtil.showFailure(getString(R.string.change_picture_succeed));
                    if (response.result != null) {
                        AppContext.getInstance2();
                        User user = UserManager.getInstance().readUser();
                        // 保存用户头像URL
                        user.large = response.result.url;
                        // 更改用户头像后同时更新本地缓存
                        UserManager.getInstance().updateUser(user);
                    }
                    // 广播头像已变更
                    notifyHeadPortraitChanged();
                    // 修改本地头像
                    circleImage.setImageBitmap(avatarBitmap);
                    // 预先加载头像到缓存中
                    preloadUserImages();
                } else {
                    ToastUtil.showFailure(getString(R.string.change_picture_error));
                }
            } catch (JsonSyntaxException e) {
                ToastUtil.showFailure(getString(R.string.change_picture_error));
            }
        }
    };

    /**
     * 剪切图像
     *
     * @param uri
     */
    private void cropImage(Uri uri) {
        // Asks a crop activity for a square 1:1 image of 128 by 128, written to the file from
        // createCropOutputUri; its result comes back as request code 0, which onActivityResult
        // sends to uploadPortrait.
        final Intent corpIntent = new Intent("com.android.camera.action.CROP");
        corpIntent.setDataAndType(uri, "image/*");
        corpIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(uri));
        corpIntent.putExtra("crop", true);
        corpIntent.putExtra("aspectX", 1);
        corpIntent.putExtra("aspectY", 1);
        corpIntent.putExtra("outputX", 128);
        corpIntent.putExtra("outputY", 128);
        corpIntent.putExtra("scale", true);
        corpIntent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(corpIntent, 0);
    }

    /**
     * 创建裁剪图片的输出路径
     *
     * @param uri 选择图像Uri
     * @return partUri
     */
    private Uri createCropOutputUri(Uri uri) {
        // This local path shadows the field; it stays empty when external storage is not mounted,
        // which leads to a toast and a null return.
        String imagePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gn100/portrait/";
            File folder = new File(imagePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showFailure("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        // 使用当前时间作为上传图像名称
        String now = DateTimeUtil.formatNow("yyyyMMddHHmmss");
        final String path = ImageUtils.uriToPath(uri);
        // The extension comes from the source file's path, resolved by uriToPath or else
        // getImagePath, and falls back to jpg; a picked png becomes gn100_crop_ followed by the 14
        // timestamp digits and .png.
        String fileName = !TextUtils.isEmpty(path) ? path : ImageUtils.getImagePath(this, uri);
        String ext = FileUtil.getFileExtension(fileName);
        String imgName = "gn100_crop_" + now + "." + (
                        TextUtils.isEmpty(ext) ? "jpg" : ext);
        // Both fields are set here so uploadPortrait can find the cropped file once the crop
        // activity returns.
        this.imagePath = imagePath + imgName;
        imageFile = new File(this.imagePath);
        return Uri.fromFile(imageFile);
    }


    /**
     * @Detail 注册------------------------------
     */

    RegisterHttpAciton registerAction = new RegisterHttpAciton() {
        @Override
        public void onRegisterSuccess() {
            // Registration is followed straight away by a login with the same phone and the
            // password field.
            DialogUtil.showProgressDialogById(SettingPassWordActivity.this, R.string.register_login, false);
            loginAction.login(phone, password);
        }
    };

    UserLoginHttpAction loginAction = new UserLoginHttpAction() {


        @Override
        protected void onLoginSuccess(LoginResult rel) {
            // Reading the user here makes currentUser non-null, so uploadPortrait now uploads the
            // previewed avatar instead of only showing it.
            currentUser = UserManager.getInstance().readUser();
            if (avatarBitmap != null) {
                uploadPortrait();
            }

            notifyUserChanged();
            UIHelper.startMain(getApplicationContext(), "", "");
        }
    };

    final void notifyUserChanged() {
        // This intent is built and then discarded.
        new Intent().putExtra("EXTRA_KEY_REQUEST_CODE", 0);
        // Announces both a user change and a finished registration to receivers of these actions.
        sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        sendBroadcast(new Intent("com.gn100.action.REGISTER_SUCCESS"));
    }
}
