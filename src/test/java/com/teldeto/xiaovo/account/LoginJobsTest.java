package com.teldeto.xiaovo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.fragment.RetrievePwdStepOneFragment_v2;
import com.teldeto.xiaovo.fragment.RetrievePwdStepTwoFragment_v2;
import com.teldeto.xiaovo.fragment.SmsLoginFragment;
import com.teldeto.xiaovo.fragment.UserLoginFragment;
import com.teldeto.xiaovo.ui.AgreementActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.SettingActivity;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.ui.mode_login_register.RegisterActivity;
import com.teldeto.xiaovo.ui.mode_login_register.RetrievePwdActivity;
import com.teldeto.xiaovo.ui.mode_login_register.SettingPassWordActivity;
import com.teldeto.xiaovo.widget.dialog.PictureSelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login by password and SMS code, register, password reset, logout and the login's expiry, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountTestBase {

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
        AppTestSupport.idleUntil(() -> rows(main) == 2);
        assertEquals(View.GONE, mineView(main, R.id.ll_login).getVisibility());
    }

    @Test
    public void passwordLoginNamesEachBadInput() {
        LoginActivity login = openLogin(mainOnMineTab());
        View page = page(login, UserLoginFragment.class);
        String[][] cases = {{"", "123456", "请输入手机号"}, {"12345", "123456", "请输入正确的手机号"},
                {"13800000001", "", "请输入密码"}, {"13800000001", "123", "密码须为6到20位"}};
        for (String[] c : cases) {
            type(page, R.id.et_username, c[0]);
            type(page, R.id.et_sms_code_or_password, c[1]);
            page.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], toast());
        }
        type(page, R.id.et_sms_code_or_password, "1234567");
        page.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginOfANewNumberMakesAndLogsInItsAccount() {
        MainActivity main = mainOnMineTab();
        LoginActivity login = openLogin(main);
        View page = page(login, SmsLoginFragment.class);
        String mobile = newMobile();
        type(page, R.id.et_username, mobile);
        page.findViewById(R.id.tv_obtain_sms_code).performClick();
        AppTestSupport.idleUntil(() -> server.smsCode(mobile) != null);
        type(page, R.id.et_sms_code_or_password, server.smsCode(mobile));
        page.findViewById(R.id.btn_login).performClick();

        AppTestSupport.idleUntil(login::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("用户" + mobile.substring(7), UserManager.getInstance().readUser().name);
        AppTestSupport.idleUntil(() -> mineView(main, R.id.ll_login).getVisibility() == View.GONE);
    }

    @Test
    public void smsLoginWantsASentAndRightCode() {
        View page = page(openLogin(mainOnMineTab()), SmsLoginFragment.class);
        String mobile = newMobile();
        type(page, R.id.et_username, mobile);
        type(page, R.id.et_sms_code_or_password, "123456");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请先获取短信验证码", toast());

        page.findViewById(R.id.tv_obtain_sms_code).performClick();
        AppTestSupport.idleUntil(() -> server.smsCode(mobile) != null);
        type(page, R.id.et_sms_code_or_password, wrong(server.smsCode(mobile)));
        page.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void registeringLogsTheNewUserInAndClosesTheLoginScreen() {
        MainActivity main = mainOnMineTab();
        LoginActivity login = openLogin(main);
        page(login, UserLoginFragment.class).findViewById(R.id.tv_register).performClick();
        RegisterActivity register = AppTestSupport.startedActivity(login, RegisterActivity.class);
        click(register, R.id.tv_agreement);
        AgreementActivity agreement = AppTestSupport.startedActivity(register, AgreementActivity.class);
        WebView web = agreement.findViewById(R.id.web_view);
        assertEquals(server.url() + "interface.org.woprotocol", shadowOf(web).getLastLoadedUrl());

        String mobile = newMobile();
        type(register, R.id.et_username, mobile);
        click(register, R.id.tv_obtain_sms_code);
        AppTestSupport.idleUntil(() -> server.smsCode(mobile) != null);
        type(register, R.id.et_sms_code_or_password, server.smsCode(mobile));
        click(register, R.id.btn_next);
        AppTestSupport.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        SettingPassWordActivity setting = AppTestSupport.startedActivity(register, SettingPassWordActivity.class);

        click(setting, R.id.setting_picture);
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture instanceof PictureSelectionDialog && picture.isShowing());
        picture.dismiss();
        type(setting, R.id.et_name, "新同学");
        type(setting, R.id.et_password, "secret1");
        click(setting, R.id.btn_complete);

        AppTestSupport.idleUntil(login::isFinishing);
        assertEquals(mobile, UserManager.getInstance().readUser().mobile);
        assertEquals("新同学", UserManager.getInstance().readUser().name);
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.idleUntil(() -> mineView(main, R.id.ll_login).getVisibility() == View.GONE);
    }

    @Test
    public void registrationRefusesAWrongCodeAndAShortPassword() {
        LoginActivity login = openLogin(mainOnMineTab());
        page(login, SmsLoginFragment.class).findViewById(R.id.tv_register).performClick();
        RegisterActivity register = AppTestSupport.startedActivity(login, RegisterActivity.class);
        type(register, R.id.et_username, "13800000001");
        click(register, R.id.tv_obtain_sms_code);
        AppTestSupport.idleUntil(() -> "该手机号已注册".equals(toast()));

        String mobile = newMobile();
        type(register, R.id.et_username, mobile);
        click(register, R.id.tv_obtain_sms_code);
        AppTestSupport.idleUntil(() -> server.smsCode(mobile) != null);
        type(register, R.id.et_sms_code_or_password, wrong(server.smsCode(mobile)));
        click(register, R.id.btn_next);
        AppTestSupport.idleUntil(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.et_sms_code_or_password, server.smsCode(mobile));
        click(register, R.id.btn_next);
        AppTestSupport.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        SettingPassWordActivity setting = AppTestSupport.startedActivity(register, SettingPassWordActivity.class);
        type(setting, R.id.et_name, "新同学");
        type(setting, R.id.et_password, "12345");
        click(setting, R.id.btn_complete);
        assertEquals("密码不能少于6位", toast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordResetFromTheLoginScreenLetsTheNewPasswordIn() {
        String mobile = newMobile();
        call(h -> GN100Api.getVerificationCode("+86" + mobile, "1", h));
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
        AppTestSupport.idleUntil(() -> two.isShown());
        type(two, R.id.et_new_password, "newpass1");
        two.findViewById(R.id.btn_retrieve).performClick();

        AppTestSupport.idleUntil(retrieve::isFinishing);
        assertEquals(mobile, ((android.widget.TextView) loginPage.findViewById(R.id.et_username)).getText().toString());
        type(loginPage, R.id.et_sms_code_or_password, "newpass1");
        loginPage.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(login::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void logoutFromTheSettingsShowsTheLoginButtonAgain() {
        newPupil();
        MainActivity main = mainOnMineTab();
        assertEquals(View.GONE, mineView(main, R.id.ll_login).getVisibility());
        clickMine(main, R.id.iv_setting);
        SettingActivity setting = AppTestSupport.startedActivity(main, SettingActivity.class);
        click(setting, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        AppTestSupport.idleFor(0);

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("已退出登录", toast());
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, mineView(main, R.id.ll_login).getVisibility());
    }

    @Test
    public void theLoginExpiresAfterNineteenDays() {
        newPupil();
        long day = 24 * 60 * 60 * 1000L;
        AppContext.getInstance2().setConfig("user.token.time", String.valueOf(System.currentTimeMillis() - 18 * day));
        mainOnMineTab();
        assertTrue(UserManager.getInstance().isLoggedIn());

        AppContext.getInstance2().setConfig("user.token.time", String.valueOf(System.currentTimeMillis() - 20 * day));
        MainActivity main = mainOnMineTab();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("登录过期，请重新登录", toast());
        assertEquals(View.VISIBLE, mineView(main, R.id.ll_login).getVisibility());
    }

    static LoginActivity openLogin(MainActivity main) {
        clickMine(main, R.id.login);
        return AppTestSupport.startedActivity(main, LoginActivity.class);
    }

    static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    static int rows(MainActivity main) {
        android.widget.ListView list = mineList(main);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
