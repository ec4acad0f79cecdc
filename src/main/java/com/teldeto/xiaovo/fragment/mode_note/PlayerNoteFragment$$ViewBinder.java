/*
 * ButterKnife binder that fills PlayerNoteFragment's list, empty-state layout and add-note
 * container from the inflated view, and clears them again on unbind.
 */
package com.teldeto.xiaovo.fragment.mode_note;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class PlayerNoteFragment$$ViewBinder<T extends PlayerNoteFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// findRequiredView fails with the quoted field name if the id is absent from source;
		// castView then casts the view to the field's type.
		target.playerNoteList = finder.castView((View) finder.findRequiredView(source, R.id.player_note_list, "field 'playerNoteList'"), R.id.player_note_list, "field 'playerNoteList'");
		target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.player_note_list_empty, "field 'emptyLayout'"), R.id.player_note_list_empty, "field 'emptyLayout'");
		target.addNoteView = finder.castView((View) finder.findRequiredView(source, R.id.ll_add_note, "field 'addNoteView'"), R.id.ll_add_note, "field 'addNoteView'");
	}

	@Override
	public void unbind(T target) {
		// After unbind these fields are null, which is why the show and hide methods null-check
		// emptyLayout.
		target.playerNoteList = null;
		target.emptyLayout = null;
		target.addNoteView = null;
	}
}
