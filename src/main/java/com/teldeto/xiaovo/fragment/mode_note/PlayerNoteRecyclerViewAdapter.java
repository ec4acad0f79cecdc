/*
 * Binds note rows for PlayerNoteFragment and forwards row, edit and delete taps to the listener
 * given at construction. The three flags are fixed for each adapter. editable shows the edit and
 * delete controls, recordMode picks which of two time labels an editable row shows, and playMode
 * enables the note-time label only when it is "3". setNotes replaces the list, while removeNote
 * and updateNote change it in place and leave notifying to the caller.
 */
package com.teldeto.xiaovo.fragment.mode_note;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;

import java.util.List;

public class PlayerNoteRecyclerViewAdapter extends RecyclerView.Adapter<PlayerNoteRecyclerViewAdapter.ViewHolder> {

	/**
	 * Null until setNotes is called; until then getItemCount reports 0.
	 */
	private List<PlayerNoteListResult.ResultEntity.ItemsEntity> notes;
	private String playMode;
	private boolean editable;
	private boolean recordMode;
	final PlayerNoteFragment.OnListFragmentInteractionListener listener;

	public PlayerNoteRecyclerViewAdapter(String playMode, boolean editable, boolean recordMode, PlayerNoteFragment.OnListFragmentInteractionListener listener) {
		this.playMode = playMode;
		this.editable = editable;
		this.recordMode = recordMode;
		this.listener = listener;
	}

	public void setNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> notes) {
		this.notes = notes;
		notifyDataSetChanged();
	}

	/**
	 * Does not notify; PlayerNoteFragment.removeNote calls notifyDataSetChanged afterwards.
	 */
	public void removeNote(PlayerNoteListResult.ResultEntity.ItemsEntity note) {
		notes.remove(note);
	}

	public void updateNote(PlayerNoteListResult.ResultEntity.ItemsEntity note) {
		for (PlayerNoteListResult.ResultEntity.ItemsEntity item : this.notes) {
			// Matches by id with equals, so note.id must be non-null; every item with that id gets
			// the new content.
			if (note.id.equals(item.id)) {
				item.content = note.content;
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_player_note, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.note = notes.get(position);
		holder.contentText.setText(holder.note.content);
		// A status of "-1" hides the whole tag area, so its times and creation date are not
		// refreshed for such rows; any other status fills the tag area and shows it.
		if (String.valueOf(-1).equals(holder.note.status)) {
			holder.tagView.setVisibility(View.GONE);
		} else {
			holder.noteTimeText.setText(holder.note.playTimeFormat);
			holder.liveNoteTimeText.setText(holder.note.playTimeFormat);
			// Only an editable row in record mode shows noteTimeText; every other combination
			// shows liveNoteTimeText, and both hold the same playTimeFormat text.
			if (editable) {
				if (recordMode) {
					holder.noteTimeText.setVisibility(View.VISIBLE);
					holder.liveNoteTimeText.setVisibility(View.GONE);
				} else {
					holder.noteTimeText.setVisibility(View.GONE);
					holder.liveNoteTimeText.setVisibility(View.VISIBLE);
				}
			} else {
				holder.noteTimeText.setVisibility(View.GONE);
				holder.liveNoteTimeText.setVisibility(View.VISIBLE);
			}
			holder.createTimeText.setText("创建于 " + holder.note.createTime);
			holder.noteTimeText.setEnabled("3".equals(playMode));
			holder.tagView.setVisibility(View.VISIBLE);
		}
		// Each listener reads holder.note at tap time, so a recycled holder reports the note it is
		// currently bound to.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onNoteClick(holder.note);
				}
			}
		});
		if (editable) {
			holder.editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onNoteEdit(holder.note);
					}
				}
			});
			holder.deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onNoteDelete(holder.note);
					}
				}
			});
			holder.editLayout.setVisibility(View.VISIBLE);
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			// Non-editable rows hide the controls but keep any listeners from earlier binds; views
			// set to GONE receive no taps.
			holder.editLayout.setVisibility(View.GONE);
			holder.deleteText.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return notes == null ? 0 : notes.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View rootView;
		public final LinearLayout tagView;
		public final TextView noteTimeText;
		public final TextView liveNoteTimeText;
		public final TextView createTimeText;
		public final TextView contentText;
		public final LinearLayout editLayout;
		public final TextView editText;
		public final TextView deleteText;
		public PlayerNoteListResult.ResultEntity.ItemsEntity note;

		public ViewHolder(View view) {
			super(view);
			rootView = view;
			// Subviews are looked up once per holder and reused on every bind.
			tagView = (LinearLayout) view.findViewById(R.id.tag_view);
			noteTimeText = (TextView) view.findViewById(R.id.note_time_tv);
			liveNoteTimeText = (TextView) view.findViewById(R.id.live_note_time_tv);
			createTimeText = (TextView) view.findViewById(R.id.create_time_tv);
			contentText = (TextView) view.findViewById(R.id.content);
			editLayout = (LinearLayout) view.findViewById(R.id.ll_player_note_edit);
			editText = (TextView) view.findViewById(R.id.tv_player_note_edit);
			deleteText = (TextView) view.findViewById(R.id.tv_player_note_delete);
		}

		@Override
		public String toString() {
			// Adds the row's current content text to the default holder description.
			return super.toString() + " '" + contentText.getText() + "'";
		}
	}
}
