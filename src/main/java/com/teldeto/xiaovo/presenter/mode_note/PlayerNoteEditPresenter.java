/*
 * Backs a note editor in two parts. A TextWatcher counts the typed text in GBK bytes, shows the
 * count out of 100 through setNoteContent, and passes the pre-edit text to setNoteTime once the
 * count passes 100. savePlayerNote checks the content length, then sends either an add or an
 * update request. Both requests share one response handler, which reads the isUpdate flag set by
 * addNote or updateNote to word its toasts and to decide whether to pass a new note id to the
 * view.
 */
package com.teldeto.xiaovo.presenter.mode_note;

import android.text.Editable;
import android.text.TextWatcher;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteAddResult;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult.ResultEntity.ItemsEntity;
import com.teldeto.xiaovo.ui.mode_note.IPlayerNoteEditView;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

public class PlayerNoteEditPresenter implements IPlayerNoteEditPresenter {
    final static String TAG = PlayerNoteEditPresenter.class.getCanonicalName();

    IPlayerNoteEditView view;

    /**
     * GBK byte length of the current editor text, recomputed on each change; it is 0 if encoding
     * throws. Example: "ab" plus two Chinese characters is 2 + 4 = 6 bytes, shown as "6/100".
     */
    int noteLength;
    /**
     * Snapshot taken in beforeTextChanged, so afterTextChanged can hand back the text as it was
     * before the edit that broke the limit.
     */
    String textBeforeChange;
    /**
     * Written by addNote or updateNote just before the request and read by the shared
     * responseHandler when the reply arrives.
     */
    boolean isUpdate;

    public PlayerNoteEditPresenter(IPlayerNoteEditView noteEditView) {
        this.view = noteEditView;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The limit counts bytes, so 51 Chinese characters (102 bytes) trip it while 100 ASCII
            // letters (100 bytes) do not.
            if (noteLength > 100) { // 编辑后的字数超出100
                view.setNoteTime(textBeforeChange); // 恢复为修改前的内容
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Android calls this before afterTextChanged for the same edit, so the check there
                // sees this fresh count.
                noteLength = String.valueOf(s).getBytes("GBK").length;
            } catch (Exception e) {
                noteLength = 0;
            }
            view.setNoteContent(noteLength + "/100");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textBeforeChange = s.toString();
        }
    };

    @Override
    public void savePlayerNote(ItemsEntity item, boolean isUpdateMode) {
        // This check counts characters, not GBK bytes, so 100 Chinese characters pass here even
        // though the watcher reports 200/100.
        if (isLengthValid(item.content)) {
            if (isUpdateMode) {
                updateNote(item.planId, item.videoStatus, item.content, item.playTimeTmp, item.id);
            } else {
                // Only new notes get the current user's uid stamped on the entity; it is not one
                // of the arguments addNote sends.
                item.userId = String.valueOf(UserManager.getInstance().getUid());
                addNote(item.planId, item.videoStatus, item.content, item.playTimeTmp);
            }
        }
    }

    /** 获取笔记点拨内容EditText的TextWatcher */
    @Override
    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /** 添加笔记内容 */
    public void addNote(String planId, String videoStatus, String content, String playTime) {
        // Set before the request so the shared handler words its messages as an add.
        isUpdate = false;
        view.showProgressDialog("正在保存...");
        GN100Api.addNote(planId, videoStatus, content, playTime, responseHandler);
    }

    /** 更新笔记内容 */
    public void updateNote(String planId, String videoStatus, String content, String playTime, String noteId) {
        isUpdate = true;
        view.showProgressDialog("正在保存...");
        GN100Api.updateNote(planId, videoStatus, content, playTime, noteId, responseHandler);
    }

    /** 检查内容是否超出长度 */
    public boolean isLengthValid(String content) {
        // String.length counts UTF-16 units; at 101 or more, a toast is shown and no request is
        // sent.
        if (content.length() > 100) {
            ToastUtil.showFailure("超出字数限制");
            return false;
        }
        return true;
    }

    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            TLog.logDebug(TAG, response);

            // Dismissed before parsing, so the dialog closes whether the reply parses as OK or
            // not.
            view.dismissProgressDialog();
            PlayerNoteAddResult result = StringUtil.fromJson(response, PlayerNoteAddResult.class);
            // 保存成功
            if (result != null && result.OK()) {
                view.showToast((isUpdate ? "更新" : "添加") + "成功");

                // Only an add hands the new noteId to the view; an update already has its id.
                if (!isUpdate) {
                    view.setNoteStatus(result.result.noteId);
                }

                view.clearEditor();
            } else {
                view.showAlertToast((isUpdate ? "更新" : "添加") + "失败");
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String response, Throwable arg3) {
            view.dismissProgressDialog();

            // 网络出错
            if (arg3 != null) {
                // Timeouts and unknown hosts are recognised by text in the exception message; a
                // null throwable, a null message or any other error falls through to the generic
                // failure alert.
                String e = arg3.getMessage();
                if (e != null
                                && (e.contains("UnknownHostException")
                                                || e.contains("TimeoutException") || e
                                                                .contains("SocketTimeoutException"))) {
                    view.showToastResId(R.string.tip_no_internet); // 无法连接网络
                    return;
                }
            }

            // 保存失败
            view.showAlertToast((isUpdate ? "更新" : "添加") + "失败");
        }
    };
}
