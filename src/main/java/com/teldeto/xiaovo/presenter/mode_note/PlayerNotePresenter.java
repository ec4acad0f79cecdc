/*
 * Drives a note screen with a teacher list and a student list. loadNotes fetches teacher points
 * and loadFilteredNotes fetches notes for a plan and status, each through its own handler that
 * fills its list or puts it in a loading or empty state. deleteNote asks for confirmation, keeps
 * the entity in selectedItem and sends a delete request; deleteHandler reports the result and, on
 * success, passes selectedItem to the view.
 */
package com.teldeto.xiaovo.presenter.mode_note;

import android.content.DialogInterface;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult.ResultEntity.ItemsEntity;
import com.teldeto.xiaovo.ui.mode_note.IPlayerNoteView;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.Header;

public class PlayerNotePresenter implements IPlayerNotePresenter {
    final static String TAG = PlayerNotePresenter.class.getCanonicalName();

    IPlayerNoteView view;

    public PlayerNotePresenter(IPlayerNoteView view) {
        this.view = view;
    }

    /** 加载NOTE列表返回的处理 */
    private TextHttpResponseHandler loadHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, String response) {
            TLog.logDebug(TAG, response);
            PlayerNoteListResult result = StringUtil.fromJson(response, PlayerNoteListResult.class);
            if (result != null && result.OK()) {
                // A missing or empty list, like an unparsed or non-OK reply, leaves the teacher
                // list loading; only a request failure shows the empty state.
                if (result.result.items == null || result.result.items.isEmpty()) {
                    view.showTeacherLoading();
                } else { // 显示笔记列表
                    view.setTeacherNotes(result.result.items);
                }
            } else {
                view.showTeacherLoading();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String response, Throwable arg3) {
            // Reached on a network or HTTP error; the teacher list switches from loading to empty.
            view.showTeacherEmpty();
        }
    };

    /** 加载筛选后NOTE列表返回的处理 */
    private TextHttpResponseHandler loadFilteredHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, String response) {
            TLog.logDebug(TAG, response);
            PlayerNoteListResult result = StringUtil.fromJson(response, PlayerNoteListResult.class);
            if (result != null && result.OK()) {
                // Same rule as the teacher list: no items or a non-OK reply keeps the student list
                // loading.
                if (result.result.items == null || result.result.items.isEmpty()) {
                    view.showStudentLoading();
                } else { // 显示笔记列表
                    view.setStudentNotes(result.result.items);
                }
            } else {
                view.showStudentLoading();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String response, Throwable arg3) {
            view.showStudentEmpty();
        }
    };

    @Override
    public void loadNotes(String planId) {
        // Loading state goes up before the request, and loadHandler replaces it when the reply
        // arrives.
        view.showTeacherLoading();
        GN100Api.getTeacherPoint(planId, loadHandler);
    }

    /** 筛选课程下学习笔记列表 */
    @Override
    public void loadFilteredNotes(String planId, String status) {
        // The status string is passed through unchanged to select which notes the server returns.
        view.showStudentLoading();
        GN100Api.getNoteList(planId, status, loadFilteredHandler);
    }

    /** 删除笔记 */
    @Override
    public void deleteNote(final ItemsEntity entity) {
        if (entity != null) {
            // Stored in a field because the shared deleteHandler needs the entity after the reply;
            // a second deleteNote before that reply replaces it.
            selectedItem = entity;
            // Nothing is sent until the user confirms; a null entity does nothing at all.
            DialogUtil.showConfirmDialog(view.getContext2(), null, "确认删除", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    view.showLoadingDialog("正在删除...");
                    GN100Api.deleteNote(entity.planId, entity.videoStatus, entity.id, deleteHandler);
                }
            });
        }
    }


    ItemsEntity selectedItem;
    /** 删除笔记返回的处理 */
    TextHttpResponseHandler deleteHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String response) {
            view.hideLoadingDialog();
            Result deleteResult = StringUtil.fromJson(response, Result.class);
            if(deleteResult!=null&&deleteResult.OK()){
                view.showSuccessToast("删除成功");
                // On success, the deleted entity is passed to onNoteAdded, the view's only
                // callback here that carries the note.
                view.onNoteAdded(selectedItem);
            } else view.showToast("删除失败");
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            view.hideLoadingDialog();
            // Any transport failure gets the same message as a non-OK reply, after the loading
            // dialog is hidden.
            view.showToast("删除失败");
        }
    };
}
