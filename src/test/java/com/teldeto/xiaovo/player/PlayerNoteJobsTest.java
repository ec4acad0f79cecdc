/*
 * Tests that drive the player's note screens end to end under Robolectric. Each test logs in,
 * opens lesson 297001 in PlayVideoActivity, then opens the note list from the player's note
 * counter. Every later screen is built from the intent the previous screen recorded with
 * startActivityForResult, and its result is handed back by hand with back, so the build and back
 * calls must follow the same order as the app's screens. Each change is checked twice: on screen,
 * by finding list rows by their text, and on the backend, through notesOf.
 */
package com.teldeto.xiaovo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteActivity;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Player notes: PlayerNoteActivity and PlayerNoteEditActivity from the player, through their presenters. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNoteJobsTest extends PlayerTestBase {

    @Test
    public void addsAndEditsANoteAtThePlayersTime() {
        login("xiaoming", "123456");
        // The count taken before the test lets it pass whatever notes the account already holds;
        // saved.get(before) then expects the new note at the end of the list.
        int before = notesOf("297001").size();
        PlayVideoActivity player = play("297001", "");
        // Advances the clock 20 s while the video plays, which is why the edit screen is expected
        // to read 00:20 and the saved note to carry playTimeTmp "20".
        AppTestSupport.idleFor(20000);
        ShadowActivity.IntentForResult opening = openNotes(player);
        PlayerNoteActivity notes = build(opening, PlayerNoteActivity.class, 11);
        // The add button sits in the fragment tagged "0", not in the activity's own layout.
        click(notes.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.ll_add_note));
        ShadowActivity.IntentForResult adding = shadowOf(notes).getNextStartedActivityForResult();
        PlayerNoteEditActivity add = build(adding, PlayerNoteEditActivity.class, 12);
        assertEquals("00:20", text(add, R.id.tv_player_note_add_tag));
        save(add, "先求定义域");
        // The note list is only checked after the edit screen's result has been delivered to it.
        back(notes, adding, add);
        waitFor(() -> row(notes, "先求定义域") != null);

        click(row(notes, "先求定义域").findViewById(R.id.tv_player_note_edit));
        ShadowActivity.IntentForResult editing = shadowOf(notes).getNextStartedActivityForResult();
        PlayerNoteEditActivity edit = build(editing, PlayerNoteEditActivity.class, 13);
        assertEquals("先求定义域", text(edit, R.id.edit_player_note));
        save(edit, "先求定义域，再看单调性");
        back(notes, editing, edit);
        waitFor(() -> row(notes, "先求定义域，再看单调性") != null);
        List<PlayerNoteListResult.ResultEntity.ItemsEntity> saved = notesOf("297001");
        // Editing changes the existing note instead of adding another, so the count grows by
        // exactly one over the two saves.
        assertEquals(before + 1, saved.size());
        assertEquals("先求定义域，再看单调性", saved.get(before).content);
        assertEquals("20", saved.get(before).playTimeTmp);

        // closing hands the new note to the player
        click(notes, R.id.iv_player_note_close);
        back(player, opening, notes);
        // The counter is expected to read two more than the notes counted at the start.
        assertEquals(String.valueOf(2 + before), text(player, R.id.tv_show_note));
    }

    @Test
    public void deletesANoteAndSeeksToAPoint() {
        // The media provider reads videoMillis each time a source opens, so the length must be set
        // before play. At 120 000 ms the video is long enough for the seek to 95 s.
        videoMillis = 120000;
        login("xiaoming", "123456");
        String[] added = new String[1];
        // Adds the note through the API before the player opens, so the player's first load
        // already counts it.
        GN100Api.addNote("297001", "3", "导数的定义", "40", answer(added));
        waitFor(() -> added[0] != null);
        int notesNow = notesOf("297001").size();
        PlayVideoActivity player = play("297001", "");
        waitFor(() -> String.valueOf(1 + notesNow).equals(text(player, R.id.tv_show_note)));
        ShadowActivity.IntentForResult opening = openNotes(player);
        PlayerNoteActivity notes = build(opening, PlayerNoteActivity.class, 11);

        waitFor(() -> row(notes, "导数的定义") != null);
        // row only searches views that are shown, so rows under the hidden teacher tab give null.
        assertNull("the teacher's list stays hidden under 我的笔记", row(notes, "重点：定义域的求法"));
        click(row(notes, "导数的定义").findViewById(R.id.tv_player_note_delete));
        confirm();
        waitFor(() -> row(notes, "导数的定义") == null);
        assertEquals(notesNow - 1, notesOf("297001").size());

        // the teacher's point at 01:35 plays the lesson from there
        click(notes, R.id.tv_tab_teacher_note);
        waitFor(() -> row(notes, "重点：定义域的求法") != null);
        android.widget.TextView created = row(notes, "重点：定义域的求法").findViewById(R.id.create_time_tv);
        assertTrue(created.getText().toString().matches("创建于 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        click(row(notes, "重点：定义域的求法"));
        // Tapping a teacher's point finishes the list with result code 1.
        assertEquals(1, shadowOf(notes).getResultCode());
        back(player, opening, notes);
        // 01:35 is 95 s, the position the player should seek to once it gets the result.
        assertEquals(95, video(player).getCurrentPosition() / 1000);
    }

    /**
     * Taps the player's note counter and returns the request it started; pass this to build, and
     * later to back.
     */
    static ShadowActivity.IntentForResult openNotes(PlayVideoActivity player) {
        click(player, R.id.tv_show_note);
        return shadowOf(player).getNextStartedActivityForResult();
    }

    /**
     * Checks that the recorded request targets the expected class with the expected request code,
     * then creates the activity from that intent. setup() runs it through create, start and
     * resume, and idling 100 ms lets its first posted work run.
     */
    static <T extends Activity> T build(ShadowActivity.IntentForResult started, Class<T> type, int requestCode) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        T a = Robolectric.buildActivity(type, started.intent).setup().get();
        AppTestSupport.idleFor(100);
        return a;
    }

    /** Hands the result of a finished screen to the one that started it. */
    static void back(Activity to, ShadowActivity.IntentForResult started, Activity done) {
        // The result is looked up with the original request's intent; done must already have set
        // its result, which save ensures for the edit screen.
        shadowOf(to).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppTestSupport.idleFor(0);
    }

    /**
     * Waits until the edit screen is finishing, so the save has completed. It then expects result
     * code 11, the code the note list acts on.
     */
    static void save(PlayerNoteEditActivity edit, String content) {
        ((EditText) edit.findViewById(R.id.edit_player_note)).setText(content);
        click(edit, R.id.iv_player_note_save);
        waitFor(edit::isFinishing);
        assertEquals(11, shadowOf(edit).getResultCode());
    }
}
