/*
 * Note panel for one video plan with two tabs, each a PlayerNoteFragment that is added once and
 * afterwards shown or hidden. The student tab is built with EXTRA_KEY_IS_EDIT true and the teacher
 * tab with false. Plan id, video status, playback times and an optional target note arrive as
 * intent extras. Loading and deleting go through PlayerNotePresenter, which answers through the
 * IPlayerNoteView methods that forward to the fragments. New and edited notes come back from a
 * separate edit screen via onActivityResult. The activity ends with result 1 carrying a clicked
 * note, or result 2 carrying the notes collected as added and deleted.
 */
package com.teldeto.xiaovo.ui.mode_note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.fragment.mode_note.PlayerNoteFragment;
import com.teldeto.xiaovo.presenter.mode_note.IPlayerNotePresenter;
import com.teldeto.xiaovo.presenter.mode_note.PlayerNotePresenter;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerNoteActivity extends BaseFragmentActivity implements PlayerNoteFragment.OnListFragmentInteractionListener, IPlayerNoteView {
    private static final String TAG = PlayerNoteActivity.class.getSimpleName();

    @Bind(R.id.ll_player_note_tab)
    LinearLayout llPlayerNoteTab;
    @Bind(R.id.tv_tab_student_note)
    TextView tvTabStudentNote;
    @Bind(R.id.tv_tab_teacher_note)
    TextView tvTabTeacherNote;
    @Bind(R.id.iv_player_note_close)
    ImageView ivPlayerNoteClose;

    private FragmentManager fragmentManager;
    private PlayerNoteFragment studentNoteFragment, teacherNoteFragment;
    /**
     * -1 means no tab is shown yet, so the first switchTab call always proceeds; afterwards it
     * holds 0 for the student tab or 1 for the teacher tab.
     */
    private int currentTab = -1;
    /**
     * Both come from the intent and may be null; videoStatus is compared with "2" in initData and
     * onNoteClick.
     */
    private String videoStatus, planId;
    // 当前视频播放时间点
    private int currentTimeMillis, liveStartTime;
    // 进入时需要定位的笔记
    private PlayerNoteListResult.ResultEntity.ItemsEntity targetNote;

    private IPlayerNotePresenter presenter;
    /**
     * Both lists grow during the session and are returned together by finishWithResult; nothing in
     * this class clears them.
     */
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> deletedNotes = new ArrayList<>();
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> addedNotes = new ArrayList<>();

    /**
     * These lists are still empty when they go into the fragments' EXTRA_KEY_NOTE_LIST; later data
     * reaches the fragments through setStudentNotes and setTeacherNotes.
     */
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> studentNotes = new ArrayList<>(); // 学生笔记
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> teacherNotes = new ArrayList<>(); // 老师笔记

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_note;
    }

    @Override
    public void initView() {
        super.initView();

        tvTabStudentNote.setOnClickListener(this);
        tvTabTeacherNote.setOnClickListener(this);
        ivPlayerNoteClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // 视频状态和planId、进度条当前时间，直播打开时间
        planId = getIntent().getStringExtra("EXTRA_KEY_PLAN_ID");
        videoStatus = getIntent().getStringExtra("EXTRA_KEY_VIDEO_STATUS");
        // A missing int extra defaults to 0, and targetNote is null when the caller passes none.
        currentTimeMillis = getIntent().getIntExtra("EXTRA_KEY_CURRENT_TIME_MILLIS", 0);
        liveStartTime = getIntent().getIntExtra("EXTRA_KEY_LIVE_START_TIME", 0);
        targetNote = (PlayerNoteListResult.ResultEntity.ItemsEntity) getIntent().getSerializableExtra("EXTRA_KEY_TARGET_STUDENT_NOTE");

        fragmentManager = getSupportFragmentManager();
        // Both fragments are created here, but only switchTab adds them to the container.
        studentNoteFragment = new PlayerNoteFragment();
        Bundle studentNoteBundle = new Bundle();
        studentNoteBundle.putBoolean("EXTRA_KEY_IS_EDIT", true);
        if ("2".equals(videoStatus)) {   // 非录播
            studentNoteBundle.putBoolean("EXTRA_KEY_IS_RECORD", false);
        } else {    // 其他状态为录播
            studentNoteBundle.putBoolean("EXTRA_KEY_IS_RECORD", true);
        }
        studentNoteBundle.putSerializable("EXTRA_KEY_NOTE_LIST", (Serializable) studentNotes);
        // The same target note is given to both tabs.
        studentNoteBundle.putSerializable("EXTRA_KEY_TARGET_NOTE", targetNote);
        studentNoteFragment.setArguments(studentNoteBundle);

        teacherNoteFragment = new PlayerNoteFragment();
        Bundle teacherNoteBundle = new Bundle();
        teacherNoteBundle.putBoolean("EXTRA_KEY_IS_EDIT", false);
        if ("2".equals(videoStatus)) {   // 非录播
            teacherNoteBundle.putBoolean("EXTRA_KEY_IS_RECORD", false);
        } else {    // 其他状态为录播
            teacherNoteBundle.putBoolean("EXTRA_KEY_IS_RECORD", true);
        }
        teacherNoteBundle.putSerializable("EXTRA_KEY_NOTE_LIST", (Serializable) teacherNotes);
        teacherNoteBundle.putSerializable("EXTRA_KEY_TARGET_NOTE", targetNote);
        teacherNoteFragment.setArguments(teacherNoteBundle);

        // The view callbacks below dereference both fragments, so the fragments must exist before
        // the presenter can use them.
        presenter = new PlayerNotePresenter(this);

        // 先添加老师笔记页，再切换到学生笔记页
        switchTab(1);
        // The call above added teacherNoteFragment under tag "1". This call finds that tag, hides
        // it, and adds studentNoteFragment under tag "0", leaving currentTab at 0.
        switchTab(0);
    }

    /**
     * Only resultCode 11 counts, and data is read only in that case, so any other result from the
     * edit screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TLog.log(TAG, "onActivityResult requestCode = " + requestCode + " , resultCode = " + resultCode + " data = " + data);

        // 新增回调 和 编辑回调的处理
        switch (requestCode) {
            // 新增笔记
            case 12:
                if (11 == resultCode) {
                    // The new note is kept for finishWithResult, and the list is reloaded through
                    // the presenter's filtered query instead of being inserted locally.
                    PlayerNoteListResult.ResultEntity.ItemsEntity addedNote = (PlayerNoteListResult.ResultEntity.ItemsEntity) data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT");
                    addedNotes.add(addedNote);
                    loadNotes();
                }
                break;
            // 编辑笔记
            case 13:
                if (11 == resultCode) {
                    // onNoteEdited ignores a null note, so a missing extra does nothing.
                    onNoteEdited((PlayerNoteListResult.ResultEntity.ItemsEntity) data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The close button goes through finishWithResult, so the added and deleted lists reach the
     * caller; the two tab views only switch tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_player_note_close:
                finishWithResult();
                break;
            case R.id.tv_tab_student_note:
                switchTab(0);
                break;
            case R.id.tv_tab_teacher_note:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Shows tab 0 or 1. The first time, its fragment is added under a tag equal to the position;
     * later the existing fragment is only shown. The other tab's fragment is hidden if it was
     * already added. Re-selecting the current tab, or passing -1, returns at once.
     */
    public void switchTab(int newPosition) {
        if (currentTab == newPosition || -1 == newPosition) {
            return;
        }

        Fragment targetFragment = null, showFragment = null, hideFragment = null;
        int targetPosition = 1;
        // Checked before the transaction starts, so each fragment is added at most once and later
        // calls reuse it.
        boolean isNewFragment = fragmentManager.findFragmentByTag(String.valueOf(newPosition)) == null;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (newPosition) {
            case 0:
                targetFragment = studentNoteFragment;
                // Looked up by tag rather than through the field, so a fragment that was never
                // added is left alone instead of being hidden.
                hideFragment = fragmentManager.findFragmentByTag(String.valueOf(1));
                break;
            case 1:
                targetFragment = teacherNoteFragment;
                hideFragment = fragmentManager.findFragmentByTag(String.valueOf(0));
                break;
            default:
                break;
        }

        showFragment = targetFragment;

        if (hideFragment != null) fragmentTransaction.hide(hideFragment);
        if (isNewFragment) {
            fragmentTransaction.add(R.id.fl_player_note_container, showFragment, String.valueOf(newPosition));
        } else {
            fragmentTransaction.show(showFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost of losing that change if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction immediately so findFragmentByTag sees the new fragment on the very
        // next call; initData depends on this when it calls switchTab twice in a row.
        fragmentManager.executePendingTransactions();
        currentTab = newPosition;

        TLog.log(TAG, String.valueOf(currentTab == targetPosition));
        // targetPosition is fixed at 1, so the tab strip is enabled only while the teacher tab is
        // showing, and the two tab texts are selected to match currentTab.
        llPlayerNoteTab.setEnabled(currentTab == targetPosition);
        tvTabTeacherNote.setSelected(currentTab == targetPosition);
        tvTabStudentNote.setSelected(currentTab == 0);
    }

    /**
     * 刷新笔记列表
     */
    public void loadNotes() {
        // Reloads by plan and video status; onActivityResult calls this after a note is added.
        presenter.loadFilteredNotes(planId, videoStatus);
    }

    public void refreshNotes() {
        // Reloads by plan id alone, without the video status that loadNotes passes.
        presenter.loadNotes(planId);
    }

    @Override
    public void refreshStudentView() {
        studentNoteFragment.refresh();
    }

    @Override
    public void refreshTeacherView() {
        teacherNoteFragment.refresh();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void setStudentNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList) {
        studentNoteFragment.setNoteList(noteList);
    }

    @Override
    public void setTeacherNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList) {
        teacherNoteFragment.setNoteList(noteList);
    }

    @Override
    public void showStudentLoading() {
        studentNoteFragment.showNoDataState();
    }

    @Override
    public void showTeacherLoading() {
        teacherNoteFragment.showNoDataState();
    }

    @Override
    public void showStudentEmpty() {
        studentNoteFragment.showEmptyState();
    }

    @Override
    public void showTeacherEmpty() {
        teacherNoteFragment.showEmptyState();
    }

    @Override
    public void showLoadingDialog(String message) {
        DialogUtil.showProgressDialog(this, message, false);
    }

    @Override
    public void hideLoadingDialog() {
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Plain messages from the presenter use the failure style; only showSuccessToast uses the
     * success style.
     */
    @Override
    public void showToast(String message) {
        ToastUtil.showFailure(message);
    }

    @Override
    public void showToastRes(int messageRes) {
        ToastUtil.showFailure(messageRes);
    }

    @Override
    public void showSuccessToast(String message) {
        ToastUtil.showSuccess(message);
    }

    @Override
    public void onNoteAdded(PlayerNoteListResult.ResultEntity.ItemsEntity noteEntity) {
        // 从当前列表移除这条笔记，并记录到删除集合
        switch (currentTab) {
            case 0:
                studentNoteFragment.removeNote(noteEntity);
                // 同步至Activity集合中
                deletedNotes.add(noteEntity);
                break;
            case 1:
                teacherNoteFragment.removeNote(noteEntity);
                // 同步至Activity集合中
                deletedNotes.add(noteEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Only the student fragment is updated, and it is the one created with EXTRA_KEY_IS_EDIT true.
     */
    public void onNoteEdited(PlayerNoteListResult.ResultEntity.ItemsEntity newNote) {
        if (null != newNote) {
            studentNoteFragment.updateNote(newNote);
        }
    }

    /**
     * For any status other than "2", the clicked note is returned with result code 1 and the
     * screen closes. On this path the added and deleted lists are not put into the result.
     */
    @Override
    public void onNoteClick(PlayerNoteListResult.ResultEntity.ItemsEntity noteEntity) {
        TLog.log(TAG, "click : " + noteEntity.toString());
        // 非录播状态视频不支持点击笔记跳转播放
        if (!("2".equals(videoStatus))) {
            Intent data = new Intent();
            data.putExtra("RESULT_EXTRA_KEY_PLAYER_NOTE", noteEntity);
            setResult(1, data);
            finish();
        }
    }

    /**
     * The note is given planId and videoStatus before the edit screen starts under request code
     * 13, which onActivityResult treats as an edit.
     */
    @Override
    public void onNoteEdit(PlayerNoteListResult.ResultEntity.ItemsEntity noteEntity) {
        TLog.log(TAG, "edit : " + noteEntity.toString());
        noteEntity.planId = planId;
        noteEntity.videoStatus = videoStatus;
        UIHelper.startPlayerNoteEdit(this, 13, noteEntity);
    }

    /**
     * videoStatus is copied onto the note so the presenter receives it together with the entity.
     */
    @Override
    public void onNoteDelete(PlayerNoteListResult.ResultEntity.ItemsEntity noteEntity) {
        TLog.log(TAG, "delete : " + noteEntity.toString());
        noteEntity.videoStatus = videoStatus;
        presenter.deleteNote(noteEntity);
    }

    /**
     * Result code 2 carries both collected lists, which are empty if nothing was added or deleted
     * in this session.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_DELETE", (Serializable) deletedNotes);
        data.putExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_ADD", (Serializable) addedNotes);
        setResult(2, data);
        finish();
    }

    /**
     * Every finish path, including onNoteClick and finishWithResult, comes through here and closes
     * without a transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public String getVideoStatus() {
        // Returns "3" when the status extra was missing or empty; the field itself keeps the null
        // or empty value.
        return TextUtils.isEmpty(videoStatus) ? "3" : videoStatus;
    }

    public String getPlanId() {
        return planId;
    }

    public int getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public int getLiveStartTime() {
        return liveStartTime;
    }

}
