/*
 * Looks up the five views of the player note edit screen in the given source and stores each one
 * in the matching field of the target activity. It uses findRequiredView, so the layout must
 * contain every listed id, and the quoted field name is the label used when a lookup fails.
 * castView converts each found view to the type of the field it is assigned to. unbind reverses
 * the work by clearing the same five fields.
 */
package com.teldeto.xiaovo.ui.mode_note;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teldeto.xiaovo.R;

public class PlayerNoteEditActivity$$ViewBinder<T extends PlayerNoteEditActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_player_note_add_tag, "field 'tvPlayerNoteAddTag'");
    target.tvPlayerNoteAddTag = finder.castView(view, R.id.tv_player_note_add_tag, "field 'tvPlayerNoteAddTag'");
    view = finder.findRequiredView(source, R.id.edit_player_note, "field 'editPlayerNote'");
    target.editPlayerNote = finder.castView(view, R.id.edit_player_note, "field 'editPlayerNote'");
    view = finder.findRequiredView(source, R.id.tv_player_note_size, "field 'tvPlayerNoteSize'");
    target.tvPlayerNoteSize = finder.castView(view, R.id.tv_player_note_size, "field 'tvPlayerNoteSize'");
    view = finder.findRequiredView(source, R.id.iv_player_note_save, "field 'ivPlayerNoteSave'");
    target.ivPlayerNoteSave = finder.castView(view, R.id.iv_player_note_save, "field 'ivPlayerNoteSave'");
    view = finder.findRequiredView(source, R.id.tv_player_note_cancel, "field 'tvPlayerNoteCancel'");
    target.tvPlayerNoteCancel = finder.castView(view, R.id.tv_player_note_cancel, "field 'tvPlayerNoteCancel'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views; they must not be
   * read again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.tvPlayerNoteAddTag = null;
    target.editPlayerNote = null;
    target.tvPlayerNoteSize = null;
    target.ivPlayerNoteSave = null;
    target.tvPlayerNoteCancel = null;
  }
}
