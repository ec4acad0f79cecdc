package com.teldeto.xiaovo.account;

import static com.teldeto.xiaovo.AppTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.GetNewCourseNumManger;
import com.teldeto.xiaovo.GetNewMessageNumManger;
import com.teldeto.xiaovo.NewMessageManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.bean.MyRegion;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.bean.User;
import com.teldeto.xiaovo.fragment.RetrievePwdStepOneFragment_v2;
import com.teldeto.xiaovo.fragment.RetrievePwdStepTwoFragment_v2;
import com.teldeto.xiaovo.fragment.SmsLoginFragment;
import com.teldeto.xiaovo.fragment.UserLoginFragment;
import com.teldeto.xiaovo.provider.ContactProvider;
import com.teldeto.xiaovo.stub.BackendServer;
import com.teldeto.xiaovo.ui.AgreementActivity;
import com.teldeto.xiaovo.ui.ChoiceAreaActivity;
import com.teldeto.xiaovo.ui.ChoiceGradeActivity;
import com.teldeto.xiaovo.ui.ChoiceSchoolActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.MineInfoActivity;
import com.teldeto.xiaovo.ui.NewMessageActivity;
import com.teldeto.xiaovo.ui.SettingActivity;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.ui.mode_login_register.RegisterActivity;
import com.teldeto.xiaovo.ui.mode_login_register.RetrievePwdActivity;
import com.teldeto.xiaovo.ui.mode_login_register.SettingPassWordActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditNicknameActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditRealNameActivity;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.dialog.PictureSelectionDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The account jobs from the Mine tab against the backend stand-in: logins, register, reset, logout, profile, messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seeded from System.nanoTime() modulo 100000 and raised by one on each newMobile call, so
     * numbers differ within a run and most likely between runs too. With a seed of 4217, the first
     * number is "13700004217".
     */
    private static int nextMobile = (int) (System.nanoTime() % 100000);
    /**
     * Set anew for each test. Read for the SMS codes it sent and used to mark orders paid.
     */
    private BackendServer server;

    /** The app keeps its user, settings and pollers in singletons made with the first context: each test starts them anew. */
    @Before
    public void freshApp() throws Exception {
        server = AppTestSupport.backend();
        // Reports an active, connected Wi-Fi network, so code that checks connectivity before a
        // request goes on to make it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Each class listed must declare a static field named "instance", or getDeclaredField
        // throws NoSuchFieldException and setup fails.
        for (Class<?> c : new Class<?>[]{AppConfig.class, UserManager.class, GetNewMessageNumManger.class,
                GetNewCourseNumManger.class, NewMessageManger.class}) {
            setStatic(c, "instance", null);
        }
        // Cleared because toast() reads only the latest toast, which could otherwise come from an
        // earlier test.
        AppTestSupport.forgetToasts();
        // As on a device, the connectivity state is a sticky broadcast that a receiver gets when it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Writes a static field even when it is private, and null clears a reference field. The object
     * argument to set is null because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Always "1370" followed by seven zero-padded digits, so 11 digits while the counter is below
     * 10,000,000. A counter of 42 gives "13700000042".
     */
    static String newMobile() {
        return "1370" + String.format("%07d", nextMobile++);
    }

    /** A new pupil logged in by SMS code, as SmsLoginHttpAction does. */
    String newPupil() {
        String mobile = newMobile();
        call(h -> GN100Api.getVerificationCode("+86" + mobile, "4", h));
        // The reply is passed through login, which checks it and stores the user, so later screens
        // open as this pupil.
        login(call(h -> GN100Api.smsLogin(mobile, server.smsCode(mobile), h)), mobile);
        return mobile;
    }

    /**
     * A password login with no screens involved, for the fixed accounts the later tests use, such
     * as "xiaoming" and "xiaohong".
     */
    static void loginAs(String name, String password) {
        login(call(h -> GN100Api.login(name, password, h)), name);
    }

    private static void login(String reply, String name) {
        // Parses the raw reply that call returned and fails the test at once if the server did not
        // answer OK.
        LoginResult login = new Gson().fromJson(reply, LoginResult.class);
        assertTrue(login.OK());
        // The username is overwritten with the name used to log in, and setType is fed from the
        // result's own types field before the result becomes the current user.
        login.result.username = name;
        login.result.setType(login.result.types);
        UserManager.getInstance().login(login.result);
    }

    /** The main screen as AppStart opens it (UIHelper.startMain), with the Mine tab selected. */
    static MainActivity mainOnMineTab() {
        // UIHelper.startMain needs an activity to start from, so a bare Activity is set up as
        // host. Only the intent it records is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startMain(host, "", "");
        // MainActivity is built from that recorded intent, so it receives the extras startMain put
        // in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // rl_tab_3 selects the Mine tab, whose fragment is index 2 in main.fragments, the index
        // mineView reads.
        main.findViewById(R.id.rl_tab_3).performClick();
        // Lets queued work settle before the caller reads views.
        AppTestSupport.idleFor(0);
        return main;
    }

    static View mineView(MainActivity main, int id) {
        // Throws NullPointerException if the Mine fragment has no view yet, so callers first open
        // the tab through mainOnMineTab.
        return main.fragments.get(2).getView().findViewById(id);
    }

    static void clickMine(MainActivity main, int id) {
        mineView(main, id).performClick();
        AppTestSupport.idleFor(0);
    }

    static int rows(MainActivity main) {
        ListView list = (ListView) mineView(main, R.id.listview);
        // Counts only course rows. A list with one header, two courses and one footer reports 4,
        // which gives 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type. If none is attached, it throws
        // AssertionError instead of returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String toast() {
        // The app's toasts use a custom view, so the text is taken from its tv_title. The result
        // is null when no toast has been shown since forgetToasts.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * setText replaces the field's content directly with no key events, though the field's
     * TextWatchers still fire.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // Idles after the click so that screens it starts or dialogs it opens can be read at once.
        a.findViewById(id).performClick();
        AppTestSupport.idleFor(0);
    }

    static String text(Activity a, int id) {
        // Searches the whole window through the decor view, so ids inside fragments are found as
        // well.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }


    @Test
    public void passwordLoginFromTheMineTabShowsMyCourses() {
        MainActivity main = mainOnMineTab();
        assertEquals(View.VISIBLE, mineView(main, R.id.ll_login).getVisibility());
        LoginActivity login = openLogin(main);
        View page = page(login, UserLoginFragment.class);
        type(page, R.id.et_username, "13800000001");
        type(page, R.id.et_sms_code_or_password, "123456");
        page.findViewById(R.id.btn_login).performClick();

        AppTestSupport.idleUntil(login::isFinishing);
        assertEquals(1001, UserManager.getInstance().getUid());
        // The course list loads after the login, so the test waits until it shows this account's
        // two courses.
        AppTestSupport.idleUntil(() -> rows(main) == 2);
        assertEquals(View.GONE, mineView(main, R.id.ll_login).getVisibility());
        assertTrue(mineView(main, R.id.iv_avatar).isShown() && !mineView(main, R.id.no_course).isShown());
    }

    @Test
    public void passwordLoginNamesEachBadInput() {
        LoginActivity login = openLogin(mainOnMineTab());
        View page = page(login, UserLoginFragment.class);
        // Each case is the username, the password and the toast expected. The checks run locally,
        // so each toast can be asserted right after the click without idling.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"12345", "123456", "请输入正确的手机号"},
                {"13800000001", "", "请输入密码"}, {"13800000001", "123", "密码须为6到20位"}};
        for (String[] c : cases) {
            type(page, R.id.et_username, c[0]);
            type(page, R.id.et_sms_code_or_password, c[1]);
            page.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], toast());
        }
        // The username from the last case is still valid. Seven characters pass the local length
        // check, so this attempt reaches the server, which refuses it.
        type(page, R.id.et_sms_code_or_password, "1234567");
        page.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLoggedIn() || login.isFinishing());
    }

    @Test
    public void smsLoginOfANewNumberMakesAndLogsInItsAccount() {
        MainActivity main = mainOnMineTab();
        LoginActivity login = openLogin(main);
        View page = page(login, SmsLoginFragment.class);
        type(page, R.id.et_username, newMobile());
        type(page, R.id.et_sms_code_or_password, "123456");
        page.findViewById(R.id.btn_login).performClick();
        // Pressing login before any code was asked for is refused locally with a toast.
        assertEquals("请先获取短信验证码", toast());
        String mobile = requestCode(page);
        type(page, R.id.et_sms_code_or_password, server.smsCode(mobile));
        page.findViewById(R.id.btn_login).performClick();

        AppTestSupport.idleUntil(login::isFinishing);
        // A new account is named "用户" followed by the last four digits of the number. For
        // 13700004217, substring(7) is "4217".
        assertEquals("用户" + mobile.substring(7), UserManager.getInstance().readUser().name);
        AppTestSupport.idleUntil(() -> mineView(main, R.id.ll_login).getVisibility() == View.GONE);
    }

    @Test
    public void registeringLogsTheNewUserInAndClosesTheLoginScreen() throws Exception {
        MainActivity main = mainOnMineTab();
        LoginActivity login = openLogin(main);
        RegisterActivity register = openRegister(login);
        click(register, R.id.tv_agreement);
        WebView agreement = AppTestSupport.startedActivity(register, AgreementActivity.class).findViewById(R.id.web_view);
        assertEquals(server.url() + "interface.org.woprotocol", shadowOf(agreement).getLastLoadedUrl());

        String mobile = requestCode(register.findViewById(android.R.id.content));
        SettingPassWordActivity setting = next(register, server.smsCode(mobile));
        // External storage must read as mounted for the picture flow to go on to the gallery and
        // crop steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(setting, R.id.setting_picture);
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture instanceof PictureSelectionDialog && picture.isShowing());
        // The picture is chosen while the account does not exist yet. Its upload is asserted at
        // the end of the test.
        cropFromGallery(setting, picture);
        type(setting, R.id.et_name, "新同学");
        type(setting, R.id.et_password, "secret1");
        click(setting, R.id.btn_complete);

        AppTestSupport.idleUntil(login::isFinishing);
        assertEquals(mobile, UserManager.getInstance().readUser().mobile);
        assertEquals("新同学", UserManager.getInstance().readUser().name);
        // Completing registration starts MainActivity from the password screen.
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.idleUntil(() -> mineView(main, R.id.ll_login).getVisibility() == View.GONE);
        // the picture chosen before the account existed is uploaded once it does
        AppTestSupport.idleUntil(() -> setting.getString(R.string.change_picture_succeed).equals(toast()));
        assertTrue(UserManager.getInstance().readUser().large.startsWith(server.url() + "img/upload-"));
    }

    @Test
    public void registrationRefusesAWrongCodeAndAShortPassword() {
        RegisterActivity register = openRegister(openLogin(mainOnMineTab()));
        String mobile = requestCode(register.findViewById(android.R.id.content));
        // wrong() returns a code that always differs from the real one.
        type(register, R.id.et_sms_code_or_password, wrong(server.smsCode(mobile)));
        click(register, R.id.btn_next);
        AppTestSupport.idleUntil(() -> "验证码错误".equals(toast()));
        // A refused code starts no next screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        SettingPassWordActivity setting = next(register, server.smsCode(mobile));
        type(setting, R.id.et_name, "新同学");
        type(setting, R.id.et_password, "12345");
        click(setting, R.id.btn_complete);
        // A five-character password is refused locally, so the toast is there without idling and
        // no account is logged in.
        assertEquals("密码不能少于6位", toast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordResetFromTheLoginScreenLetsTheNewPasswordIn() {
        String mobile = newMobile();
        call(h -> GN100Api.getVerificationCode("+86" + mobile, "1", h));
        // The account is made through the API first, so only the reset runs through the screens.
        assertTrue(call(h -> GN100Api.registerUser(mobile, server.smsCode(mobile), "oldpass1", "老同学", "1", h)).contains("\"code\":0"));
        LoginActivity login = openLogin(mainOnMineTab());
        View loginPage = page(login, UserLoginFragment.class);
        loginPage.findViewById(R.id.tv_retrieve_pass_word).performClick();
        RetrievePwdActivity retrieve = AppTestSupport.startedActivity(login, RetrievePwdActivity.class);
        View one = page(retrieve, RetrievePwdStepOneFragment_v2.class);
        type(one, R.id.et_username, mobile);
        one.findViewById(R.id.tv_request_verify).performClick();
        AppTestSupport.idleUntil(() -> server.smsCode(mobile) != null);
        type(one, R.id.et_verify, server.smsCode(mobile));
        one.findViewById(R.id.btn_retrieve).performClick();
        View two = page(retrieve, RetrievePwdStepTwoFragment_v2.class);
        // Step two appears only after the server accepts the code.
        AppTestSupport.idleUntil(two::isShown);
        type(two, R.id.et_new_password, "newpass1");
        two.findViewById(R.id.btn_retrieve).performClick();

        AppTestSupport.idleUntil(retrieve::isFinishing);
        // The login page from before the reset is still open, so the new password is typed into
        // it.
        type(loginPage, R.id.et_sms_code_or_password, "newpass1");
        loginPage.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(login::isFinishing);
        assertEquals(mobile, UserManager.getInstance().readUser().mobile);
    }

    @Test
    public void logoutFromTheSettingsShowsTheLoginButtonAgain() {
        newPupil();
        MainActivity main = mainOnMineTab();
        clickMine(main, R.id.iv_setting);
        SettingActivity setting = AppTestSupport.startedActivity(main, SettingActivity.class);
        click(setting, R.id.btn_logout);
        // In this dialog the negative button is the one that logs out, as the asserts below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        AppTestSupport.idleFor(0);

        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logging out also removes the stored cookie from the app config.
        assertNull(AppContext.getInstance2().getConfig("cookie"));
        assertEquals("已退出登录", toast());
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, mineView(main, R.id.ll_login).getVisibility());
    }

    @Test
    public void theLoginExpiresAfterNineteenDays() {
        newPupil();
        // One day in milliseconds, so 18 * day is 1,555,200,000 ms.
        long day = 86400000L;
        // A login timestamp 18 days old still counts as logged in when the main screen opens.
        AppContext.getInstance2().setConfig("user.token.time", String.valueOf(System.currentTimeMillis() - 18 * day));
        mainOnMineTab();
        assertTrue(UserManager.getInstance().isLoggedIn());

        // At 20 days the main screen logs the user out and shows the expiry toast. The test checks
        // one value on each side of the limit.
        AppContext.getInstance2().setConfig("user.token.time", String.valueOf(System.currentTimeMillis() - 20 * day));
        assertEquals(View.VISIBLE, mineView(mainOnMineTab(), R.id.ll_login).getVisibility());
        assertEquals("登录过期，请重新登录", toast());
    }

    static LoginActivity openLogin(MainActivity main) {
        // Logged out, the Mine tab's login button opens LoginActivity.
        clickMine(main, R.id.login);
        return AppTestSupport.startedActivity(main, LoginActivity.class);
    }

    static RegisterActivity openRegister(LoginActivity login) {
        // The register link is on the password-login page.
        page(login, UserLoginFragment.class).findViewById(R.id.tv_register).performClick();
        return AppTestSupport.startedActivity(login, RegisterActivity.class);
    }

    /** A new number typed in, and its code asked for and sent. */
    String requestCode(View screen) {
        // Works on any root that holds et_username and tv_obtain_sms_code, so it serves the SMS
        // login page and the register screen alike.
        String mobile = newMobile();
        type(screen, R.id.et_username, mobile);
        screen.findViewById(R.id.tv_obtain_sms_code).performClick();
        AppTestSupport.idleUntil(() -> server.smsCode(mobile) != null);
        return mobile;
    }

    static SettingPassWordActivity next(RegisterActivity register, String code) {
        type(register, R.id.et_sms_code_or_password, code);
        click(register, R.id.btn_next);
        // The code check is asynchronous. peekNextStartedActivity waits without consuming the
        // intent, so startedActivity can still take it.
        AppTestSupport.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        return AppTestSupport.startedActivity(register, SettingPassWordActivity.class);
    }

    static String wrong(String code) {
        // Gives "000000" unless the real code is exactly that, in which case it gives "111111", so
        // the result never matches.
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void nicknameRealNameAndGenderAreSavedAndTheMineTabReloads() {
        String mobile = newPupil();
        MainActivity main = mainOnMineTab();
        MineInfoActivity info = openNewProfile(main);
        assertEquals(mobile, text(info, R.id.phone_number));
        // Joining a course before renaming gives the reload after the save one row to show, which
        // shows that the tab did reload.
        assertTrue(call(h -> GN100Api.joinCourse("2973", "297301", h)).contains("\"code\":0"));
        click(info, R.id.tv_nickname);
        EditNicknameActivity nick = AppTestSupport.startedActivity(info, EditNicknameActivity.class);
        // A nickname with a space is refused with a toast, and the editor stays open.
        type(nick, R.id.et_nickname, "小 新");
        click(nick, R.id.tv_right);
        assertEquals("昵称不能有空格", toast());
        type(nick, R.id.et_nickname, "小新");
        save(info, nick);
        assertEquals("小新", text(info, R.id.tv_nickname));
        assertEquals("小新", UserManager.getInstance().readUser().name);
        // The Mine tab reloads after the profile change and now lists the one course joined above.
        AppTestSupport.idleUntil(() -> rows(main) == 1);

        click(info, R.id.tv_name);
        EditRealNameActivity name = AppTestSupport.startedActivity(info, EditRealNameActivity.class);
        // Saving an empty real name is refused with a toast.
        click(name, R.id.tv_right);
        assertEquals("姓名不能为空", toast());
        type(name, R.id.et_real_name, "王明");
        save(info, name);
        assertEquals("王明", text(info, R.id.tv_name));

        click(info, R.id.tv_gender);
        Dialog gender = ShadowDialog.getLatestDialog();
        ((NumberPicker) gender.findViewById(R.id.np_gender)).setValue(1);
        gender.findViewById(R.id.bt_ok).performClick();
        AppTestSupport.idleUntil(() -> "女".equals(text(info, R.id.tv_gender)));
        // Reopening loads the profile from the server, so the gender shown there was really saved.
        assertEquals("女", text(reopen(main), R.id.tv_gender));
    }

    @Test
    public void aProfileTheServerCannotGiveShowsTheFailedStateAndTheNameEditorStillOpens() {
        User gone = new User();
        gone.uid = 99999;
        gone.token = "stale";
        UserManager.getInstance().login(gone);
        MineInfoActivity info = openProfile(mainOnMineTab());
        EmptyLayout empty = info.findViewById(R.id.empty_layout);
        AppTestSupport.idleUntil(() -> empty.getErrorState() == EmptyLayout.NETWORK_ERROR);
        click(info, R.id.tv_name);
        // After the failed load, the real-name editor still opens, with an empty field.
        assertEquals("", text(AppTestSupport.startedActivity(info, EditRealNameActivity.class), R.id.et_real_name));
    }

    @Test
    public void schoolIsChosenByAreaThenTheGradeOfItsKind() {
        newPupil();
        MainActivity main = mainOnMineTab();
        MineInfoActivity info = openNewProfile(main);
        click(info, R.id.tv_school);
        ChoiceAreaActivity area = AppTestSupport.startedActivity(info, ChoiceAreaActivity.class);
        // Picks a province and then a city.
        for (String region : new String[]{"110000", "110100"}) {
            pickRegion(area, region);
        }
        // Waits only until the next level's list holds this region, without picking it.
        regionAt(area, "110105");
        click(area, R.id.tv_city); // the city again: it replaces the first pick
        for (String region : new String[]{"110100", "110105"}) {
            pickRegion(area, region);
        }
        // Choosing the last level closes the area screen and starts the school list with the
        // joined ids.
        AppTestSupport.idleUntil(area::isFinishing);
        ChoiceSchoolActivity school = AppTestSupport.startedActivity(area, ChoiceSchoolActivity.class);
        assertEquals("110000,110100,110105", school.getIntent().getStringExtra("address_id"));
        ListView schools = school.findViewById(R.id.lv_school_list);
        AppTestSupport.idleUntil(() -> schools.getAdapter() != null && schools.getAdapter().getCount() == 2);
        // getView builds the second row on its own, and the click goes to that row's school name.
        schools.getAdapter().getView(1, null, schools).findViewById(R.id.tv_item_school).performClick();
        AppTestSupport.idleUntil(() -> "白家庄小学".equals(text(info, R.id.tv_school)));
        assertEquals("", text(reopen(main), R.id.tv_grade)); // a new school: no grade yet

        click(info, R.id.tv_grade);
        ChoiceGradeActivity grade = AppTestSupport.startedActivity(info, ChoiceGradeActivity.class);
        // For the chosen school, the grade screen hides the ll_middle group.
        assertEquals(View.GONE, grade.findViewById(R.id.ll_middle).getVisibility());
        grade.findViewById(R.id.tv_grade_3).performClick();
        save(info, grade);
        assertEquals(text(grade, R.id.tv_grade_3), text(info, R.id.tv_grade));
        MineInfoActivity again = reopen(main);
        assertEquals(text(grade, R.id.tv_grade_3), text(again, R.id.tv_grade));
        click(again, R.id.tv_grade);
        // Opening the grade chooser again, with a grade already set, leaves that grade clickable.
        assertTrue(AppTestSupport.startedActivity(again, ChoiceGradeActivity.class).findViewById(R.id.tv_grade_3).hasOnClickListeners());
    }

    @Test
    public void aSchoolListThatCannotBeReadShowsTheRetryState() throws Exception {
        newPupil();
        Intent intent = new Intent().putExtra("address_id", "110000,110100,110105");
        ChoiceSchoolActivity school = Robolectric.buildActivity(ChoiceSchoolActivity.class, intent).setup().get();
        EmptyLayout empty = school.findViewById(R.id.empty_layout);
        // Waits for the first load to end, so the reply injected below is the last one to arrive.
        AppTestSupport.idleUntil(() -> empty.getErrorState() != EmptyLayout.NETWORK_LOADING);
        // Sends a reply with a non-zero code straight to the activity's private handler, which
        // moves the screen to the error state.
        Field handler = ChoiceSchoolActivity.class.getDeclaredField("schoolListHandler");
        handler.setAccessible(true);
        ((JsonHttpResponseHandler) handler.get(school)).onSuccess(200, null, new JSONObject("{\"code\":3001,\"errMsg\":\"无数据\"}"));
        assertEquals(EmptyLayout.NETWORK_ERROR, empty.getErrorState());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        newPupil();
        MineInfoActivity info = reopen(mainOnMineTab());
        click(info, R.id.head_img);
        cropFromGallery(info, ShadowDialog.getLatestDialog());
        // The crop is uploaded, and the toast confirms the avatar was changed.
        AppTestSupport.idleUntil(() -> "更换成功".equals(toast()));
        assertTrue(UserManager.getInstance().readUser().large.startsWith(server.url() + "img/upload-"));
    }

    /** Picks an image in the picture dialog's gallery and hands back its crop, as Android does. */
    static void cropFromGallery(Activity screen, Dialog picture) throws java.io.IOException {
        // The gallery option starts an ACTION_PICK intent, which gets a content URI back as its
        // result.
        picture.findViewById(R.id.widget_picture_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // After a pick, the app starts the crop action and names an output file in EXTRA_OUTPUT.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes fixed bytes to the output path, as a cropper would, before the result is
        // reported.
        try (FileOutputStream png = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            png.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        }
        // The crop result carries no data, so the app reads the file written above.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    static MineInfoActivity openProfile(MainActivity main) {
        // Once logged in, the avatar on the Mine tab opens the profile.
        clickMine(main, R.id.iv_avatar);
        return AppTestSupport.startedActivity(main, MineInfoActivity.class);
    }

    static MineInfoActivity openNewProfile(MainActivity main) {
        MineInfoActivity info = openProfile(main);
        // A new account's default nickname starts with "用户", so this waits until the server's
        // profile is shown.
        AppTestSupport.idleUntil(() -> text(info, R.id.tv_nickname).startsWith("用户"));
        return info;
    }

    /** The profile opened again, once it shows what the server gives. */
    static MineInfoActivity reopen(MainActivity main) {
        MineInfoActivity info = openProfile(main);
        EmptyLayout empty = info.findViewById(R.id.empty_layout);
        // HIDE_LAYOUT means the loading and error layers are gone and the profile data is on
        // screen.
        AppTestSupport.idleUntil(() -> empty.getErrorState() == EmptyLayout.HIDE_LAYOUT);
        return info;
    }

    /** Saves on an editor and hands its result back to the profile, as Android does. */
    static void save(Activity to, Activity editor) {
        // Editors with a save button in tv_right are saved through it. The grade chooser finishes
        // on its own once a grade is picked.
        if (editor.findViewById(R.id.tv_right) != null) {
            click(editor, R.id.tv_right);
        }
        AppTestSupport.idleUntil(editor::isFinishing);
        // receiveResult matches the editor's starting intent to the request the profile made, then
        // delivers the editor's result code and data.
        shadowOf(to).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppTestSupport.idleFor(0);
    }

    static void pickRegion(ChoiceAreaActivity area, String id) {
        ListView list = area.findViewById(R.id.lv_city);
        int at = regionAt(area, id);
        // No row view is passed, and the position doubles as the id.
        list.performItemClick(null, at, at);
        AppTestSupport.idleFor(0);
    }

    /** The row of a region, once the list shows it. */
    static int regionAt(ChoiceAreaActivity area, String id) {
        ListView list = area.findViewById(R.id.lv_city);
        // The index lives in an array because the lambda can only capture effectively final
        // locals. It stays -1 until a match is found, and a later match replaces an earlier one.
        int[] at = {-1};
        // The condition is checked again while idling, so the list can fill in asynchronously.
        AppTestSupport.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (id.equals(((MyRegion) list.getAdapter().getItem(i)).getId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    @Test
    public void aBoughtMembershipsCourseShowsTheVipBadge() {
        newPupil();
        String uid = String.valueOf(UserManager.getInstance().getUid());
        OrderDetail made = new Gson().fromJson(call(h -> GN100Api.makeVipOrderShort("1", "30", uid, "11", h)), OrderDetail.class);
        assertTrue(server.markPaid(made.result.orderId));
        assertTrue(call(h -> GN100Api.joinCourse("2973", "297301", h)).contains("\"code\":0"));
        MainActivity main = mainOnMineTab();
        // Two rows show: the joined course and one that comes with the membership.
        AppTestSupport.idleUntil(() -> rows(main) == 2);

        View member = row(main, "初二物理：力学入门");
        // On the membership course, the VIP badge shows and tv_vip_des keeps its space while
        // hidden.
        assertEquals(View.VISIBLE, member.findViewById(R.id.vip_right).getVisibility());
        assertEquals(View.INVISIBLE, member.findViewById(R.id.tv_vip_des).getVisibility());
        // The other course shows no VIP badge.
        assertEquals(View.INVISIBLE, row(main, "六年级语文阅读").findViewById(R.id.vip_right).getVisibility());
    }

    @Test
    public void theCourseListIsCachedForEachUser() {
        loginAs("xiaoming", "123456");
        MainActivity main = mainOnMineTab();
        AppTestSupport.idleUntil(() -> rows(main) == 2);
        loginAs("xiaohong", "654321");
        // This broadcast makes the open Mine tab reload for the new user, who has one course
        // instead of two.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        AppTestSupport.idleUntil(() -> rows(main) == 1);

        System.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:1/");
        MainActivity offline = mainOnMineTab();
        AppTestSupport.idleFor(1000);
        assertEquals(1, rows(offline));
        // The single row is xiaohong's course, not one of xiaoming's.
        assertEquals("高一数学：函数与导数", text(rowAt(offline, 0), R.id.dsc));
    }

    @Test
    public void theEntriesOpenTheirScreensOrTheLogin() {
        MainActivity out = mainOnMineTab();
        // Logged out, the order entry opens the login screen.
        clickMine(out, R.id.ll_order);
        AppTestSupport.startedActivity(out, LoginActivity.class);

        newPupil();
        // A SIM operator value with which the free-flow entry is shown, as asserted below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46001");
        MainActivity main = mainOnMineTab();
        // ids and screens are parallel arrays: entry i must start the activity whose class name
        // ends with screens[i].
        int[] ids = {R.id.ll_order, R.id.ll_vip, R.id.ll_store, R.id.tv_schedule, R.id.rl_download_center, R.id.iv_setting};
        String[] screens = {"MyOrderActivity", "VipCenterActivity", "CourseStoreActicity", "StudentClassActivity",
                "MyDownloadCenterActivity", "SettingActivity"};
        for (int i = 0; i < ids.length; i++) {
            clickMine(main, ids[i]);
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }
        assertEquals(View.VISIBLE, mineView(main, R.id.rl_free).getVisibility());
        clickMine(main, R.id.rl_free);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newMessagesShowTheirCountAndTheListMarksWhatWasRead() {
        loginAs("xiaoming", "123456");
        MainActivity main = mainOnMineTab();
        // Opening the classify tab and returning makes sure fragment 1 has a view with its own
        // badge.
        main.findViewById(R.id.rl_tab_2).performClick();
        main.findViewById(R.id.rl_tab_3).performClick();
        // Gives the message pollers time to run and post their counts.
        AppTestSupport.idleFor(10000);
        View mineBadge = mineView(main, R.id.msg_num), classifyBadge = main.fragments.get(1).getView().findViewById(R.id.msg_num);
        // The first count may come before the classify tab listens: that tab shows the next poll's.
        AppTestSupport.idleUntil(() -> mineBadge.getVisibility() == View.VISIBLE && classifyBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(main.fragments.get(2).getView(), R.id.tv_msg_num));
        assertEquals(View.VISIBLE, classifyBadge.getVisibility());

        clickMine(main, R.id.iv_message);
        // Opening the messages hides the Mine badge at once.
        assertEquals(View.GONE, mineBadge.getVisibility());
        NewMessageActivity messages = AppTestSupport.startedActivity(main, NewMessageActivity.class);
        ListView list = messages.findViewById(R.id.message_list);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list), older = list.getAdapter().getView(1, null, list);
        assertEquals("李老师", text(first, R.id.message_nick)); // the newest first
        assertEquals("小窝助手", text(older, R.id.message_nick));
        assertEquals("欢迎来到小窝课堂！", text(older, R.id.message_body));
        assertEquals(java.time.LocalDate.now().minusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日")), text(older, R.id.message_time));

        list.performItemClick(first, 0, 0);
        // Tapping the first message marks it read (status "1" for maxid "2"), while the other
        // stays "0".
        AppTestSupport.idleUntil(() -> "1".equals(status("2")));
        assertEquals("0", status("1"));
    }

    static String status(String maxId) {
        // Reads the stored status of the message with this maxid. The result is null when no such
        // row exists.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTENT_URI, null,
                "maxid=?", new String[]{maxId}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("status")) : null;
        }
    }

    static View rowAt(MainActivity main, int i) {
        ListView list = (ListView) mineView(main, R.id.listview);
        // Adapter positions include the header rows, so course i sits at i plus the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static View row(MainActivity main, String course) {
        // Finds the first course row whose dsc text matches. If none does, it throws
        // AssertionError.
        for (int i = 0; i < rows(main); i++) {
            View v = rowAt(main, i);
            if (course.equals(text(v, R.id.dsc))) {
                return v;
            }
        }
        throw new AssertionError("no row " + course);
    }
}
