package com.teldeto.xiaovo.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.GetNewCourseNumManger;
import com.teldeto.xiaovo.GetNewMessageNumManger;
import com.teldeto.xiaovo.NewMessageManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.fragment.MineFragment;
import com.teldeto.xiaovo.stub.BackendServer;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** What the account tests share: a fresh app state on wifi with the stand-in, the main screen's Mine tab, new pupils. */
public abstract class AccountTestBase {
    private static int nextMobile = (int) (System.nanoTime() % 100000);
    protected BackendServer server;

    /** The app keeps its user, settings file and pollers in singletons made with the first context: each test starts them anew. */
    @Before
    public void freshApp() throws Exception {
        server = AppTestSupport.backend();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (Class<?> c : new Class<?>[]{AppConfig.class, UserManager.class, GetNewMessageNumManger.class,
                GetNewCourseNumManger.class, NewMessageManger.class}) {
            setStatic(c, "instance", null);
        }
        setStatic(ToastUtil.class, "lastMessage", "");
        // As on a device, the connectivity state is a sticky broadcast that a receiver gets when it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A mobile number no account has yet. */
    static String newMobile() {
        return "1370" + String.format("%07d", nextMobile++);
    }

    /** Logs a new pupil in by SMS code, as SmsLoginFragment's actions do; returns the mobile number. */
    String newPupil() {
        String mobile = newMobile();
        call(h -> GN100Api.getVerificationCode("+86" + mobile, "4", h));
        LoginResult login = new Gson().fromJson(call(h -> GN100Api.smsLogin(mobile, server.smsCode(mobile), h)), LoginResult.class);
        assertTrue(login.OK());
        login.result.username = mobile;
        login.result.setType(login.result.types);
        UserManager.getInstance().login(login.result);
        return mobile;
    }

    /** Logs an account of the stand-in's data in by password, as UserLoginHttpAction does. */
    static void loginAs(String name, String password) {
        LoginResult login = new Gson().fromJson(call(h -> GN100Api.login(name, password, h)), LoginResult.class);
        assertTrue(login.OK());
        login.result.username = name;
        login.result.setType(login.result.types);
        UserManager.getInstance().login(login.result);
    }

    /** The main screen as AppStart opens it (UIHelper.startMain), with the Mine tab selected. */
    static MainActivity mainOnMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        main.findViewById(R.id.rl_tab_3).performClick();
        AppTestSupport.idleFor(0);
        return main;
    }

    static Intent mainIntent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startMain(host, "", "");
        return shadowOf(host).getNextStartedActivity();
    }

    static MineFragment mine(MainActivity main) {
        return (MineFragment) main.fragments.get(2);
    }

    /** A view of the Mine tab (its bar, header or list). */
    static View mineView(MainActivity main, int id) {
        return mine(main).getView().findViewById(id);
    }

    static void clickMine(MainActivity main, int id) {
        mineView(main, id).performClick();
        AppTestSupport.idleFor(0);
    }

    /** The list view on the Mine tab. */
    static android.widget.ListView mineList(MainActivity main) {
        return mine(main).getView().findViewById(R.id.listview);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.idleFor(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    interface ApiCall {
        void send(AsyncHttpResponseHandler handler);
    }

    /** Makes the call as the app does and waits for the reply body. */
    static String call(ApiCall call) {
        final String[] body = new String[1];
        call.send(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String s) {
                body[0] = s;
            }

            @Override
            public void onFailure(int status, Header[] headers, String s, Throwable t) {
                body[0] = "failed " + status;
            }
        });
        AppTestSupport.idleUntil(() -> body[0] != null);
        return body[0];
    }
}
