/*
 * Shared setup and helpers for the player tests. Before each test it clears the app's singletons
 * and a click throttle, points the web-socket address at a local ChatServer started once per JVM,
 * reports Wi-Fi, and makes Robolectric's media player record each source it opens while reporting
 * it as videoMillis long. The helpers call the API with answer handlers and idle with waitFor
 * until a reply lands. Screens are built from the intents the app recorded, and views are found by
 * walking the shown view tree. Subclasses set videoMillis before they open a player.
 */
package com.teldeto.xiaovo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.stub.ChatServer;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.media.IjkVideoView;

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
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** The stand-ins, the network, a login, and opening screens as the app does. */
public abstract class PlayerTestBase {
    /**
     * Static, so one local server serves every test in the JVM; it is started on first use and not
     * restarted.
     */
    static ChatServer chat;
    /** What the video engine was given to play. */
    final List<String> opened = new ArrayList<>();
    /**
     * Length in milliseconds reported for every source opened, read when the source opens, so a
     * change after play has no effect on that video.
     */
    int videoMillis = 60000;

    @Before
    public void freshApp() throws Exception {
        AppTestSupport.backend();
        // Clearing each static instance field keeps an earlier test's config, logged-in user or
        // downloads from leaking into this one.
        for (Class<?> c : new Class<?>[]{AppConfig.class, UserManager.class, DownloadVideoManager.class})
            ReflectionHelpers.setStaticField(c, "instance", null);
        AppTestSupport.forgetToasts();
        // UIHelper.startPlayerNote ignores a tap within 1 s (wall clock) of the last one, which an earlier test may have made
        ReflectionHelpers.setStaticField(CommonUtil.class, "lastClickTime", 0L);
        if (chat == null)
            chat = ChatServer.startLocal();
        // Set before each test so the app's web-socket client connects to the local server.
        System.setProperty(ApiHttpClient.WEB_SOCKET_PROPERTY, chat.url());
        network(ConnectivityManager.TYPE_WIFI);
        // Called once for each data source the player opens. It records the source's dataSource
        // field for last() and reports videoMillis as the duration, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(videoMillis, 0);
        });
    }

    /** Wi-Fi, mobile data (as a carrier's APN names it), or none (-1). */
    static void network(int type) {
        // A negative type gives no active network at all. Otherwise a connected network of that
        // type is reported.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        if (info != null)
            info.setExtraInfo(type == ConnectivityManager.TYPE_MOBILE ? "3gnet" : "");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }

    /** Logs in as the login screen does (GN100Api.login, then UserManager.login). */
    static void login(String name, String password) {
        String[] body = new String[1];
        // Waits until the handler fills body; a failed request stores "" there, which also ends
        // the wait.
        GN100Api.login(name, password, answer(body));
        waitFor(() -> body[0] != null);
        LoginResult login = StringUtil.fromJson(body[0], LoginResult.class);
        assertTrue(login.OK());
        // Copies types into type before UserManager stores the result, the same order the login
        // screen uses.
        login.result.setType(login.result.types);
        UserManager.getInstance().login(login.result);
    }

    /**
     * The one-element array serves as an out slot for the asynchronous reply. Success stores the
     * body and failure stores "", so a waitFor on a non-null value always ends.
     */
    static TextHttpResponseHandler answer(String[] into) {
        return new TextHttpResponseHandler() {
            public void onSuccess(int status, Header[] headers, String s) {
                into[0] = s;
            }

            public void onFailure(int status, Header[] headers, String s, Throwable t) {
                into[0] = "";
            }
        };
    }

    /** The pupil's notes on a recorded lesson, as the player lists them. */
    static List<PlayerNoteListResult.ResultEntity.ItemsEntity> notesOf(String planId) {
        String[] body = new String[1];
        GN100Api.getNoteList(planId, "3", answer(body));
        waitFor(() -> body[0] != null);
        return StringUtil.fromJson(body[0], PlayerNoteListResult.class).result.items;
    }

    /** A lesson as the course directory, the live strip and the schedule open it. */
    static PlayVideoActivity play(String planId, String title) {
        UIHelper.startPlayVideo(RuntimeEnvironment.getApplication(), planId, title);
        return player(RuntimeEnvironment.getApplication());
    }

    /** The player that `from` started, once it plays, fails or asks. */
    static PlayVideoActivity player(Context from) {
        // The dialog is captured before the player starts, so only a dialog shown after this point
        // counts as the player asking.
        Dialog before = ShadowDialog.getLatestDialog();
        PlayVideoActivity a = started(from, PlayVideoActivity.class);
        // Returns once the first-loading view is hidden, meaning the player plays or failed, or
        // once a new dialog has appeared.
        waitFor(() -> !shown(a, R.id.view_play_video_first_loading) || ShadowDialog.getLatestDialog() != before);
        return a;
    }

    static <T extends Activity> T started(Context from, Class<T> type) {
        // Starts recorded through an activity and through the application are kept apart, so the
        // shadow of the caller that did the starting must be used.
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf((android.app.Application) from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idleFor(100);
        return a;
    }

    String last() {
        // The most recent source given to the media player; throws if none was opened.
        return opened.get(opened.size() - 1);
    }

    static IjkVideoView video(Activity a) {
        return (IjkVideoView) a.findViewById(R.id.video_view);
    }

    static void waitFor(Callable<Boolean> condition) {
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
        // Fails if the view has no click listener, then idles 100 ms so posted work from the click
        // can run.
        assertTrue(v.performClick());
        AppTestSupport.idleFor(100);
    }

    /** The confirm button of the last dialog (DialogUtil puts it in the "negative" slot). */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.negative));
    }

    private static void walk(View v, Consumer<View> visitor) {
        // A view that is not shown is skipped together with all its children, so hidden tabs and
        // pages are never searched.
        if (!v.isShown())
            return;
        visitor.accept(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                walk(((ViewGroup) v).getChildAt(i), visitor);
    }

    /** The shown list row holding the text, or null. */
    static View row(Activity a, String text) {
        View[] found = new View[1];
        // A row is any view whose parent is a RecyclerView or an AbsListView. The first such row
        // with a descendant TextView containing text is kept, and the found[0] == null test keeps
        // later rows from replacing it.
        walk(a.getWindow().getDecorView(), v -> {
            if (found[0] == null && (v.getParent() instanceof android.support.v7.widget.RecyclerView
                    || v.getParent() instanceof android.widget.AbsListView))
                walk(v, c -> {
                    if (c instanceof TextView && ((TextView) c).getText().toString().contains(text))
                        found[0] = v;
                });
        });
        return found[0];
    }
}
