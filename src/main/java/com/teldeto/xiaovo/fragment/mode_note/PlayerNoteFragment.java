/*
 * Shows the notes of a video in a list, either for the note owner in edit mode or read-only, and
 * lets the user start a new note. The host activity must implement
 * OnListFragmentInteractionListener; onAttach takes it and initData hands it to the adapter, along
 * with mode flags read from the arguments. With no notes in the arguments, initData asks the
 * activity to fetch them, and results come back through the public setNoteList and show-state
 * methods. The list passed to setNoteList is also handed to the adapter, so both refer to the same
 * object.
 */
package com.teldeto.xiaovo.fragment.mode_note;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteActivity;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.util.List;

public class PlayerNoteFragment extends CommonFragment{
	@Bind(R.id.player_note_list)
	RecyclerView playerNoteList;
	@Bind(R.id.player_note_list_empty)
	EmptyLayout emptyLayout;
	@Bind(R.id.ll_add_note)
	ViewGroup addNoteView;

	private PlayerNoteActivity activity;
	private List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList;
	private PlayerNoteListResult.ResultEntity.ItemsEntity targetNote;
	private boolean isEditMode;
	private boolean isRecordMode;
	private PlayerNoteRecyclerViewAdapter adapter;
	private LinearLayoutManager layoutManager;
	private OnListFragmentInteractionListener listener;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_player_note_list;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// onClick handles both the add button and R.id.btn_reload, which reloads the same way
		// initData does.
		emptyLayout.setOnLayoutClickListener(this);
		addNoteView.setOnClickListener(this);
		layoutManager = new LinearLayoutManager(context);
		playerNoteList.setLayoutManager(layoutManager);
	}

	@Override
	public void initData() {
		super.initData();
		activity = (PlayerNoteActivity) getActivity();
		// getArguments() must be non-null; a missing key reads as false for the flags and null for
		// the lists.
		isEditMode = getArguments().getBoolean("EXTRA_KEY_IS_EDIT");
		isRecordMode = getArguments().getBoolean("EXTRA_KEY_IS_RECORD");
		noteList = (List<PlayerNoteListResult.ResultEntity.ItemsEntity>) getArguments().getSerializable("EXTRA_KEY_NOTE_LIST");
		targetNote = (PlayerNoteListResult.ResultEntity.ItemsEntity) getArguments().getSerializable("EXTRA_KEY_TARGET_NOTE");
		adapter = new PlayerNoteRecyclerViewAdapter(activity.getVideoStatus(), isEditMode, isRecordMode, listener);
		playerNoteList.setAdapter(adapter);
		// With no notes passed in, the list is fetched through the activity; only edit mode shows
		// the add-note button.
		if (noteList == null || noteList.isEmpty()) {
			if (isEditMode) {
				addNoteView.setVisibility(View.VISIBLE);
				activity.loadNotes();
			} else {
				addNoteView.setVisibility(View.GONE);
				activity.refreshNotes();
			}
		} else {
			setNoteList(noteList);
			scrollToTargetNote();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnListFragmentInteractionListener) {
			listener = (OnListFragmentInteractionListener) context;
		} else {
			// If the host does not implement the interface, the fragment fails on attach rather
			// than on the first note tap.
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Only this field is cleared; the adapter keeps the listener it was given at construction.
		listener = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_reload:
				if (isEditMode) {
					activity.loadNotes();
				} else {
					activity.refreshNotes();
				}
				break;
			case R.id.ll_add_note:
				onAddNoteClick();
				break;
		}
	}

	/**
	 * Matches by id in edit mode and by playTimeTmp otherwise; a match at the third note gives
	 * position 2, and with no match the loop ends at noteList.size().
	 */
	public void scrollToTargetNote() {
		if (targetNote == null || noteList == null) {
			return;
		}
		int position = 0;
		for (PlayerNoteListResult.ResultEntity.ItemsEntity note : noteList) {
			if (isEditMode ? note.id.equals(targetNote.id) : note.playTimeTmp.equals(targetNote.playTimeTmp)) {
				break;
			}
			position++;
		}
		layoutManager.scrollToPosition(position);
	}

	public void showLoadingState() {
		if (emptyLayout != null) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}
	}

	/**
	 * This shows EmptyLayout's network-error state; an empty result uses showNoDataState instead.
	 */
	public void showEmptyState() {
		if (emptyLayout != null) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	public void showNoDataState() {
		if (emptyLayout != null) {
			// In edit mode the prompt invites the user to write notes; otherwise it says the
			// teacher added none.
			emptyLayout.setNoDataContent(isEditMode ? "随手记下，收获无限" : "老师没有添加注释");
			emptyLayout.setNoDataImag(R.drawable.page_no_data_icon);
			emptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	public void hideEmptyState() {
		if (emptyLayout != null) {
			emptyLayout.dismiss();
		}
	}

	/**
	 * A null or empty list only switches to the no-data state and leaves the earlier list and
	 * adapter contents unchanged.
	 */
	public void setNoteList(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList) {
		if (noteList == null || noteList.isEmpty()) {
			showNoDataState();
		} else {
			hideEmptyState();
			this.noteList = noteList;
			adapter.setNotes(this.noteList);
			scrollToTargetNote();
		}
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Needs a list to have been set, since noteList is used without a null check; afterwards the
	 * whole adapter is redrawn.
	 */
	public void removeNote(PlayerNoteListResult.ResultEntity.ItemsEntity note) {
		noteList.remove(note);
		adapter.removeNote(note);
		adapter.notifyDataSetChanged();
	}

	public void updateNote(PlayerNoteListResult.ResultEntity.ItemsEntity note) {
		for (PlayerNoteListResult.ResultEntity.ItemsEntity item : noteList) {
			if (item.id == note.id) {
				item.content = note.content;
			}
		}
		adapter.updateNote(note);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A logged-out user is sent to login, and at 50 or more notes a toast refuses; otherwise a
	 * draft note carrying the current play time and the plan id is passed to the editor.
	 */
	public void onAddNoteClick() {
		if (!UserManager.getInstance().isLoggedIn()) {
			UIHelper.startLogin(getContext());
			return;
		}
		if (noteList != null && noteList.size() >= 50) {
			ToastUtil.showBottomMessage("笔记达到50条上限，无法添加");
			return;
		}
		PlayerNoteListResult.ResultEntity.ItemsEntity note = new PlayerNoteListResult.ResultEntity.ItemsEntity();
		// Status "2" stores the current epoch seconds minus getLiveStartTime(): with the clock at
		// 1000 and a start of 940, it stores "60". Any other status stores "3" and the activity's
		// current time divided by 1000.
		if ("2".equals(activity.getVideoStatus())) {
			note.videoStatus = "2";
			note.playTimeTmp = String.valueOf(System.currentTimeMillis() / 1000 - activity.getLiveStartTime());
		} else {
			note.videoStatus = "3";
			note.playTimeTmp = String.valueOf(activity.getCurrentTimeMillis() / 1000);
		}
		note.planId = activity.getPlanId();
		UIHelper.startPlayerNoteEdit(activity, 12, note);
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnListFragmentInteractionListener {
		/**
		 * The adapter calls this when a row is tapped.
		 */
		void onNoteClick(PlayerNoteListResult.ResultEntity.ItemsEntity note);

		/**
		 * Called from a row's edit control, which is shown only when the adapter is editable.
		 */
		void onNoteEdit(PlayerNoteListResult.ResultEntity.ItemsEntity note);

		/**
		 * Called from a row's delete control, which is likewise shown only when editable.
		 */
		void onNoteDelete(PlayerNoteListResult.ResultEntity.ItemsEntity note);
	}
}
