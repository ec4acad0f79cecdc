/*
 * Exercises the online player, PlayVideoActivity, through its real screen: stream choice and the
 * first-play guide, the play controls, the end-of-class view and play log, the chapter list, error
 * states, and live chat. Screens are opened with PlayerTestBase's play(), and since requests and
 * playback run on the clock, the tests wait on visible state with waitFor or move time with
 * AppTestSupport.idleFor. Two static helpers are shared: openChapters opens the chapter list, and
 * lastPlayed reads the course's go-on-learning record, which NativePlayerJobsTest reuses too.
 */
package com.teldeto.xiaovo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.CourseDetailResult;
import com.teldeto.xiaovo.stub.ChatServer;
import com.teldeto.xiaovo.ui.CommentChaptActivity;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.dialog.VideoPlayTrailDialog;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;

/** PlayVideoActivity: plan info, streams, controls, end view, chapters, errors and chat. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoJobsTest extends PlayerTestBase {

    @Test
    public void playsALessonWithItsStreamsAndTheFirstPlayGuide() {
        PlayVideoActivity a = play("297001", "第1节 函数的概念");
        assertTrue(video(a).isPlaying());
        // The default stream is the high-definition HLS playlist, fetched with a token.
        assertTrue(last().contains("/hls/297001/hd.m3u8?token="));
        assertEquals("高清", text(a, R.id.tv_stream));
        // The lesson's duration is 01:00, which the seek test below relies on.
        assertEquals("/01:00", text(a, R.id.tv_video_duration));
        assertTrue(shown(a, R.id.float_layer_guid_container));
        click(a, R.id.play_video_guid_ok_btn);
        assertFalse(shown(a, R.id.float_layer_guid_container));

        // Ten seconds of playback first, so the stream switch can be checked to keep the position.
        AppTestSupport.idleFor(10000);
        click(a, R.id.tv_stream);
        // Item 1 of the stream pop-up is the standard-definition stream.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        waitFor(() -> video(a).isPlaying() && !shown(a, R.id.view_play_video_loading));
        assertEquals("标清", text(a, R.id.tv_stream));
        assertTrue(last().contains("/hls/297001/sd.m3u8?token="));
        // Switching streams resumes where the old one was, not from the start.
        assertTrue(video(a).getCurrentPosition() >= 10000);

        // from a note's time: the lesson starts there, and no guide (first play of a version only)
        UIHelper.startPlayVideoWithTime(a, "297002", "", "30");
        PlayVideoActivity fromNote = player(a);
        assertEquals(30, video(fromNote).getCurrentPosition() / 1000);
        assertFalse(shown(fromNote, R.id.float_layer_guid_container));
    }

    @Test
    public void pausesSeeksLocksAndHidesTheControls() {
        PlayVideoActivity a = play("297001", "");
        click(a, R.id.iv_play);
        assertFalse(video(a).isPlaying());
        click(a, R.id.iv_play);
        assertTrue(video(a).isPlaying());

        SeekBar bar = (SeekBar) a.findViewById(R.id.seekbar_video);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // A drag to 500 on the bar lands on second 30 of the 01:00 lesson, i.e. the bar's
        // midpoint.
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        AppTestSupport.idleFor(0);
        assertEquals(30, video(a).getCurrentPosition() / 1000);
        assertEquals("00:30", text(a, R.id.tv_video_current_time));

        // With no touch for a little over five seconds, the top bar, bottom bar and lock all hide.
        AppTestSupport.idleFor(5100);
        assertFalse(shown(a, R.id.rl_topbar) || shown(a, R.id.rl_bottombar) || shown(a, R.id.iv_lock));
        click(a, R.id.rl_play_video);
        assertTrue(shown(a, R.id.rl_topbar) && shown(a, R.id.rl_bottombar) && shown(a, R.id.iv_lock));
        click(a, R.id.rl_play_video);
        assertFalse(shown(a, R.id.rl_topbar));

        // locked, a tap brings back the lock alone
        click(a, R.id.rl_play_video);
        // The controls were shown by the tap above, so the lock button can be tapped.
        click(a, R.id.iv_lock);
        click(a, R.id.rl_play_video);
        // The first tap hides the controls and the second brings back only the lock while the
        // screen is locked.
        click(a, R.id.rl_play_video);
        assertTrue(shown(a, R.id.iv_lock) && !shown(a, R.id.rl_bottombar));
        // Unlocking shows the full controls again.
        click(a, R.id.iv_lock);
        assertTrue(shown(a, R.id.rl_topbar) && shown(a, R.id.rl_bottombar));
    }

    @Test
    public void endOfClassOffersCommentReplayAndNext() {
        // Shortens each lesson to 10 seconds, so 11 seconds of clock reach the end and the play
        // log records playTime "10".
        videoMillis = 10000;
        login("xiaoming", "123456");
        // lesson 2 has the pupil's comment (CommentHandler): no comment button
        PlayVideoActivity commented = play("297002", "");
        // Lesson 297002 already has a comment from this pupil, so its end view has no comment
        // button.
        waitFor(() -> !shown(commented, R.id.ib_finish_commit));
        click(commented, R.id.iv_play); // paused, so that only lesson 1 ends and logs below
        PlayVideoActivity a = play("297001", "");
        assertTrue(shown(a, R.id.ib_finish_commit));

        // Eleven seconds of clock end the 10-second lesson, and the end view shows the section
        // name with its description.
        AppTestSupport.idleFor(11000);
        assertTrue(shown(a, R.id.view_play_video_finish));
        assertEquals("第1节 函数的概念 定义域与值域", text(a, R.id.tv_finish_text));
        // the play log: the course's "go on learning" record
        waitFor(() -> {
            CourseDetailResult.RecordEntity r = lastPlayed("2970");
            return r != null && "297001".equals(r.planId) && "10".equals(r.playTime);
        });

        click(a, R.id.ib_finish_commit);
        Intent comment = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentChaptActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen is opened for the finished lesson's id.
        assertEquals("297001", comment.getStringExtra("EXTRA_KEY_CHAPTER_ID"));

        click(a, R.id.ib_finish_replay);
        waitFor(() -> video(a).isPlaying());
        // Replay starts from the beginning; the next 11 seconds end it again so the "next" button
        // can be tried.
        assertTrue(video(a).getCurrentPosition() < 1000);
        AppTestSupport.idleFor(11000);
        click(a, R.id.ib_finish_next);
        assertFalse(shown(a, R.id.view_play_video_finish));
        // "Next" closes the end view and opens the chapter layer.
        assertTrue(shown(a, R.id.float_layer_play_video_more_container));

        PlayVideoActivity live = play("297102", ""); // the live course's lesson on now: its end says the broadcast is over
        AppTestSupport.idleFor(11000);
        assertTrue(shown(live, R.id.view_play_video_finish) && shown(live, R.id.ll_finish_live_broadcast_tip));
    }

    @Test
    public void chapterListSwitchesLessonsForALoggedInPupil() throws Exception {
        PlayVideoActivity a = play("297001", "");
        // As a guest the note counter shows 1, the teacher's point.
        waitFor(() -> "1".equals(text(a, R.id.tv_show_note)));
        ListView list = openChapters(a);
        // a guest is told to log in and stays on the lesson
        shadowOf(list).performItemClick(1);
        // ToastUtil keeps its last message in a static field, which is read by reflection since no
        // toast view is checked here.
        assertEquals(a.getString(R.string.tip_cannot_look), ReflectionHelpers.getStaticField(ToastUtil.class, "lastMessage"));
        // The guest stays on lesson 1; the chapter click changed nothing.
        assertEquals("297001", a.planId);

        login("xiaoming", "123456");
        String[] added = new String[1];
        // A note added at second 30 of lesson 1 makes that lesson's count differ from the guest's
        // 1.
        GN100Api.addNote("297001", "3", "我的笔记", "30", answer(added));
        waitFor(() -> added[0] != null);
        shadowOf(list).performItemClick(1);
        waitFor(() -> "297002".equals(a.planId) && video(a).isPlaying());
        assertTrue(last().contains("/hls/297002/hd.m3u8"));
        // The end view's text is refreshed for the new lesson even before it ends.
        assertEquals("第2节 函数的单调性 单调区间", text(a, R.id.tv_finish_text));
        assertFalse(shown(a, R.id.float_layer_play_video_more_container));
        // Lesson 297002 has no points or notes, so the counter reads 0.
        waitFor(() -> "0".equals(text(a, R.id.tv_show_note)));

        shadowOf(openChapters(a)).performItemClick(0);
        waitFor(() -> "297001".equals(a.planId) && video(a).isPlaying());
        // the teacher's point and the pupil's notes, each counted once
        String count = String.valueOf(1 + notesOf("297001").size());
        waitFor(() -> count.equals(text(a, R.id.tv_show_note)));
        // Half a second of real time lets any late note answer land; the count must then be
        // unchanged, not doubled.
        Thread.sleep(500);
        AppTestSupport.idleFor(0);
        assertEquals(count, text(a, R.id.tv_show_note));
    }

    @Test
    public void playErrorsNoNetworkAndMobileData() {
        // -411 (no trial, a guest): the error and the trial dialog, whose buy asks to log in
        PlayVideoActivity a = play("297102", "");
        // As a guest, lesson 297102 has no trial and fails with -411, which the error view shows.
        assertTrue(shown(a, R.id.view_play_video_error));
        assertTrue(text(a, R.id.tv_play_video_error_status).contains("-411"));
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(trial instanceof VideoPlayTrailDialog);
        // The trial dialog's buy button sends a guest to the login screen.
        click(trial.findViewById(R.id.dialog_video_play_trail_buy));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // -410 (no such lesson): the reload view
        PlayVideoActivity b = play("299999", "");
        assertTrue(shown(b, R.id.view_play_video_loading_failed));
        b.findViewById(R.id.btn_loading_failed_reload).performClick();
        // Reload returns to the first-loading view and, since lesson 299999 still doesn't exist,
        // fails again.
        assertTrue(shown(b, R.id.view_play_video_first_loading) && !shown(b, R.id.view_play_video_loading_failed));
        waitFor(() -> shown(b, R.id.view_play_video_loading_failed));

        // no network: the error; mobile data with the switch off: asks first, yes plays and keeps the switch
        network(-1);
        PlayVideoActivity c = play("297001", "");
        // With no network the error view shows the no-internet text, not an error code.
        assertEquals(c.getString(R.string.tip_no_internet), text(c, R.id.tv_play_video_error_status));
        network(ConnectivityManager.TYPE_MOBILE);
        PlayVideoActivity d = play("297001", "");
        // On mobile data with the switch off, nothing is opened until the pupil answers the
        // dialog.
        assertTrue(opened.isEmpty());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
                .contains(d.getString(R.string.tip_confirm_open_switch_move_internet_play)));
        confirm();
        waitFor(() -> video(d).isPlaying());
        // Agreeing turns the mobile-data switch on and keeps it in preferences.
        assertTrue(AppContext.getBooleanPref("moveInternetPlay", false));
    }

    @Test
    public void liveChatShowsTheRoomAndReconnects() throws Exception {
        ChatServer room = ChatServer.startLocal();
        // Points the app's chat socket at the local room before the player opens it.
        System.setProperty(ApiHttpClient.WEB_SOCKET_PROPERTY, room.url());
        WebSocketClient teacher = new WebSocketClient(URI.create(room.url())) {
            public void onOpen(ServerHandshake h) {}
            public void onMessage(String m) {}
            public void onClose(int code, String reason, boolean remote) {}
            public void onError(Exception e) {}
        };
        try {
            PlayVideoActivity a = play("297001", "");
            // The teacher connects after the player has joined, so the room already holds the
            // app's connection.
            assertTrue(teacher.connectBlocking());
            teacher.send("{\"MessageType\":\"login\",\"PlanId\":297001,\"UserIdFrom\":501,\"UserFlagFrom\":\"王老师\"}");
            teacher.send("{\"MessageType\":\"text\",\"Content\":\"同学们好\"}");
            // A chat line is shown as the sender's name, " : ", then the text.
            waitFor(() -> row(a, "王老师 : 同学们好") != null);
            teacher.send("{\"MessageType\":\"good\"}");
            waitFor(() -> shown(a, R.id.iv_good));
            assertEquals("1", text(a, R.id.tv_good));

            // dropped: the notice; a tap reconnects, the room shown once, not twice
            int teacherPort = teacher.getLocalSocketAddress().getPort();
            for (WebSocket c : room.getConnections())
                if (c.getRemoteSocketAddress().getPort() != teacherPort)
                    c.close();
            waitFor(() -> shown(a, R.id.no_conn_ws));
            click(a, R.id.no_conn_ws);
            // The tap reconnects and the like count reaches 2.
            waitFor(() -> !shown(a, R.id.no_conn_ws) && "2".equals(text(a, R.id.tv_good)));
            // Two chat rows after reconnecting means the room was not shown again.
            assertEquals(2, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.float_layer_chat_container))
                    .getAdapter().getItemCount());
        } finally {
            // Stops the local room even when an assertion fails.
            room.stop();
        }
    }

    static ListView openChapters(PlayVideoActivity a) {
        click(a, R.id.ib_more);
        assertTrue(shown(a, R.id.float_layer_play_video_more_container));
        ListView list = (ListView) a.findViewById(R.id.lv_chapter);
        // Waits for the chapter adapter to hold the course's three rows, which load by request.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    /** The course's "go on learning" record, as the course detail reads it. */
    static CourseDetailResult.RecordEntity lastPlayed(String courseId) {
        String[] body = new String[1];
        GN100Api.getCourseDetail(courseId, answer(body));
        waitFor(() -> body[0] != null);
        // The record sits in the course detail's recodeText; until a lesson is played it is null.
        return StringUtil.fromJson(body[0], CourseDetailResult.class).result.recodeText;
    }
}
