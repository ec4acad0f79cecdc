package com.teldeto.xiaovo.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.stub.ChatServer;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** What the player tests share: the stand-ins, the network, a login, and opening a lesson as the app does. */
public abstract class PlayerTestBase {
    static ChatServer chat;
    /** The addresses the player opened, in order (the video engine's data sources). */
    final List<String> opened = new ArrayList<>();
    int videoMillis = 60000;

    @Before
    public void freshApp() throws Exception {
        AppTestSupport.backend();
        for (Class<?> c : new Class<?>[]{AppConfig.class, UserManager.class, DownloadVideoManager.class})
            ReflectionHelpers.setStaticField(c, "instance", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", "");
        if (chat == null)
            chat = ChatServer.startLocal();
        System.setProperty(ApiHttpClient.WEB_SOCKET_PROPERTY, chat.url());
        network(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(videoMillis, 0);
        });
    }

    /** Wi-Fi, mobile data (as a carrier's APN names it), or none (-1). */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        if (info != null)
            info.setExtraInfo(type == ConnectivityManager.TYPE_MOBILE ? "3gnet" : "");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Logs in as the login screen does (GN100Api.login, then UserManager.login). */
    static void login(String name, String password) {
        final String[] body = new String[1];
        GN100Api.login(name, password, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String s) {
                body[0] = s;
            }

            @Override
            public void onFailure(int status, Header[] headers, String s, Throwable t) {
                body[0] = "";
            }
        });
        AppTestSupport.idleUntil(() -> body[0] != null);
        LoginResult login = new Gson().fromJson(body[0], LoginResult.class);
        assertTrue(login.OK());
        login.result.setType(login.result.types);
        UserManager.getInstance().login(login.result);
    }

    /** Opens a lesson as the course directory, the live strip and the schedule do, and waits until it plays or fails. */
    static PlayVideoActivity play(String planId, String title) {
        UIHelper.startPlayVideo(RuntimeEnvironment.getApplication(), planId, title);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> !shown(a, R.id.view_play_video_first_loading) || ShadowDialog.getLatestDialog() != before);
        return a;
    }

    /** Waits for an answer of a stand-in that comes in on another thread. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        AppTestSupport.idleUntil(condition);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        assertTrue(v.performClick());
        AppTestSupport.idleFor(0);
    }

    /** Presses the confirm button of the dialog shown last (DialogUtil puts it in the "negative" slot). */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.negative));
    }

    /** Lays the screen out and hands each shown view to the visitor (list rows exist only after a layout). */
    static void visit(Activity a, Consumer<View> visitor) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 1920);
        walk(root, visitor);
    }

    private static void walk(View v, Consumer<View> visitor) {
        if (!v.isShown())
            return;
        visitor.accept(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                walk(((ViewGroup) v).getChildAt(i), visitor);
    }

    /** The shown text views under the view with the given id, in screen order. */
    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        visit(a, v -> {
        });
        walk(a.findViewById(id), v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                out.add(((TextView) v).getText().toString());
        });
        return out;
    }

    /** The shown list row (a child of a list view) that holds the given text, or null. */
    static View row(Activity a, String rowText) {
        View[] found = new View[1];
        visit(a, v -> {
            if (found[0] == null && (v.getParent() instanceof android.support.v7.widget.RecyclerView
                    || v.getParent() instanceof android.widget.AbsListView)) {
                boolean[] has = new boolean[1];
                walk(v, c -> has[0] |= c instanceof TextView && ((TextView) c).getText().toString().contains(rowText));
                if (has[0])
                    found[0] = v;
            }
        });
        return found[0];
    }
}
