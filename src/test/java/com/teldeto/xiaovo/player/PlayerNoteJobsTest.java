package com.teldeto.xiaovo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteActivity;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteEditActivity;
import com.teldeto.xiaovo.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Player notes: PlayerNoteActivity and PlayerNoteEditActivity opened from the player, through their presenters. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNoteJobsTest extends PlayerTestBase {

    @Test
    public void addsAndEditsANoteAtThePlayersTime() {
        login("xiaoming", "123456");
        int before = notesOf("297001").size();
        PlayVideoActivity player = play("297001", "");
        AppTestSupport.idleFor(20000);
        ShadowActivity.IntentForResult opening = openNotes(player);
        PlayerNoteActivity notes = build(opening, PlayerNoteActivity.class, 11);
        // the teacher's points on their tab
        click(notes, R.id.tv_tab_teacher_note);
        waitFor(() -> row(notes, "重点：定义域的求法") != null);
        click(notes, R.id.tv_tab_student_note);

        click(notes.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.ll_add_note));
        ShadowActivity.IntentForResult adding = shadowOf(notes).getNextStartedActivityForResult();
        PlayerNoteEditActivity add = build(adding, PlayerNoteEditActivity.class, 12);
        assertEquals("00:20", text(add, R.id.tv_player_note_add_tag));
        save(add, "先求定义域");
        shadowOf(notes).receiveResult(adding.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> row(notes, "先求定义域") != null);

        click(row(notes, "先求定义域").findViewById(R.id.tv_player_note_edit));
        ShadowActivity.IntentForResult editing = shadowOf(notes).getNextStartedActivityForResult();
        PlayerNoteEditActivity edit = build(editing, PlayerNoteEditActivity.class, 13);
        assertEquals("先求定义域", text(edit, R.id.edit_player_note));
        save(edit, "先求定义域，再看单调性");
        shadowOf(notes).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull(row(notes, "先求定义域，再看单调性"));
        List<PlayerNoteListResult.ResultEntity.ItemsEntity> saved = notesOf("297001");
        assertEquals(before + 1, saved.size());
        assertEquals("先求定义域，再看单调性", saved.get(before).content);
        assertEquals("20", saved.get(before).playTimeTmp);

        // closing hands the new note back to the player, which counts it
        click(notes, R.id.iv_player_note_close);
        shadowOf(player).receiveResult(opening.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        assertEquals(String.valueOf(2 + before), text(player, R.id.tv_show_note));
    }

    @Test
    public void deletesANoteAndSeeksToAPoint() {
        videoMillis = 120000;
        login("xiaoming", "123456");
        String[] added = new String[1];
        GN100Api.addNote("297001", "3", "导数的定义", "40", PlayVideoJobsTest.answer(added));
        waitFor(() -> added[0] != null);
        int notesNow = notesOf("297001").size();
        PlayVideoActivity player = play("297001", "");
        assertEquals(String.valueOf(1 + notesNow), text(player, R.id.tv_show_note));
        ShadowActivity.IntentForResult opening = openNotes(player);
        PlayerNoteActivity notes = build(opening, PlayerNoteActivity.class, 11);

        waitFor(() -> row(notes, "导数的定义") != null);
        click(row(notes, "导数的定义").findViewById(R.id.tv_player_note_delete));
        confirm();
        waitFor(() -> row(notes, "导数的定义") == null);
        assertEquals(notesNow - 1, notesOf("297001").size());

        // a tap on the teacher's point at 01:35 plays the lesson from there
        click(notes, R.id.tv_tab_teacher_note);
        waitFor(() -> row(notes, "重点：定义域的求法") != null);
        click(row(notes, "重点：定义域的求法"));
        assertEquals(1, shadowOf(notes).getResultCode());
        shadowOf(player).receiveResult(opening.intent, 1, shadowOf(notes).getResultIntent());
        assertEquals(95, PlayVideoJobsTest.video(player).getCurrentPosition() / 1000);
    }

    static ShadowActivity.IntentForResult openNotes(PlayVideoActivity player) {
        click(player, R.id.tv_show_note);
        return shadowOf(player).getNextStartedActivityForResult();
    }

    static <T extends Activity> T build(ShadowActivity.IntentForResult started, Class<T> type, int requestCode) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        T a = Robolectric.buildActivity(type, started.intent).setup().get();
        AppTestSupport.idleFor(100);
        return a;
    }

    static void save(PlayerNoteEditActivity edit, String content) {
        ((EditText) edit.findViewById(R.id.edit_player_note)).setText(content);
        click(edit, R.id.iv_player_note_save);
        waitFor(edit::isFinishing);
        assertEquals(11, shadowOf(edit).getResultCode());
    }

    /** The pupil's notes on a lesson as the server keeps them (the player's own list call). */
    static List<PlayerNoteListResult.ResultEntity.ItemsEntity> notesOf(String planId) {
        String[] body = new String[1];
        GN100Api.getNoteList(planId, "3", PlayVideoJobsTest.answer(body));
        waitFor(() -> body[0] != null);
        return StringUtil.fromJson(body[0], PlayerNoteListResult.class).result.items;
    }

    static void click(View v) {
        PlayerTestBase.click(v);
        AppTestSupport.idleFor(100);
    }
}
