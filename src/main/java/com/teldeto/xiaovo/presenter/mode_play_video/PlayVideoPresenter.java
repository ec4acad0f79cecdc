/*
 * Keeps the video player's note markers in one in-memory list and pushes that list to the view
 * after each change. loadNotes clears the list and starts two asynchronous requests, and each
 * request's handler appends its items and redraws. addNote appends one note and re-sorts by play
 * time, removeNotes drops entries whose id matches, and openNote hands the whole list plus the
 * chosen note to the note screen. All four paths share notesInfoList, so what openNote passes
 * depends on which responses and edits have already arrived.
 */
package com.teldeto.xiaovo.presenter.mode_play_video;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.ui.mode_play_video.IPlayVideoView;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PlayVideoPresenter implements IPlayVideoPresenter {

    /**
     * Tag for the logged response bodies in both handlers.
     */
    static final String TAG = PlayVideoPresenter.class.getName();
    /**
     * Receives every redraw through showNoteList and supplies the activity that openNote checks
     * and starts from.
     */
    IPlayVideoView view;

    public PlayVideoPresenter(IPlayVideoView view) {
        this.view = view;
    }

    // 笔记的标记信息
    List<PlayerNoteListResult.ResultEntity.ItemsEntity> notesInfoList = new ArrayList<>();

    /**
     * 加载笔记列表
     * {@link #loadHandler}
     * {@link #syncHandler}
     */
    @Override
    public void loadNotes(String id, String videoStatus) {
        notesInfoList.clear();// 两个回复都加进这一个列表，重新加载时先清空
        // Both requests are asynchronous and may answer in either order; items are appended as
        // each answer arrives and are not re-sorted, so after loading the list is in arrival
        // order.
        GN100Api.getNoteList(id, videoStatus, loadHandler);// 获取笔记列表
        GN100Api.getTeacherPoint(id, syncHandler);// 查询同步笔记列表
    }

    @Override
    public void openNote(String Id, String videoStatus, int currentTimeMillis, int liveStartTime
            , PlayerNoteListResult.ResultEntity.ItemsEntity note) {
        // When the activity refuses, only a bottom toast appears and the list is not passed on.
        if (!view.getActivity().canShowNote()) {
            ToastUtil.showBottomMessage(R.string.tip_cannot_show_note);
        } else {
            // The note screen gets the full current list, the chosen note and both time values
            // exactly as received.
            UIHelper.startPlayerNote(view.getActivity()
                    , 11, Id, videoStatus, notesInfoList, note, currentTimeMillis, liveStartTime);
        }
    }

    @Override
    public void addNote(PlayerNoteListResult.ResultEntity.ItemsEntity mNewNotesInfo) {
        if (notesInfoList == null) {
            notesInfoList = new ArrayList<PlayerNoteListResult.ResultEntity.ItemsEntity>();
        }
        notesInfoList.add(mNewNotesInfo);
        // Sorting after every add keeps the list ascending by playTimeTmp, e.g. markers at 12000
        // and then 5000 end up as 5000, 12000.
        Collections.sort(this.notesInfoList, new Comparator<PlayerNoteListResult.ResultEntity.ItemsEntity>() {

            // 按播放时间排序
            @Override
            public int compare(PlayerNoteListResult.ResultEntity.ItemsEntity lhs,
                               PlayerNoteListResult.ResultEntity.ItemsEntity rhs) {
                int result = 0;
                try {
                    // Subtracts the parsed times: 5000 against 12000 gives -7000, so the earlier
                    // note goes first; a null or non-numeric value lands in the catch, and the
                    // pair then counts as equal (0).
                    result = (int) (Long.valueOf(lhs.playTimeTmp) -
                            Long.valueOf(rhs.playTimeTmp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        view.showNoteList(notesInfoList);
    }

    @Override
    public void removeNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> mNoteMainGsForDelete) {
        if (notesInfoList != null) {
            // Each note to delete removes at most one list entry with an equal id; notes whose id
            // is not in the list change nothing.
            for (PlayerNoteListResult.ResultEntity.ItemsEntity delete : mNoteMainGsForDelete) {
                boolean isSearching = true;
                for (Iterator<PlayerNoteListResult.ResultEntity.ItemsEntity> i = notesInfoList.iterator(); i
                        .hasNext() && isSearching; ) {
                    PlayerNoteListResult.ResultEntity.ItemsEntity item = i.next();
                    // delete.id must not be null, because equals is called on it.
                    if (delete.id.equals(item.id)) {
                        notesInfoList.remove(item);
                        // Stopping right after the removal means next() is never called on the
                        // list after it was changed, which would otherwise throw
                        // ConcurrentModificationException.
                        isSearching = false;
                    }
                }
            }
            // The view is redrawn once after all deletions, even when nothing matched.
            view.showNoteList(notesInfoList);
        }
    }

    /**
     * Only a parsed, OK result with a non-null item list is appended; any other answer, including
     * a failed request, leaves the list unchanged.
     */
    private TextHttpResponseHandler loadHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(TAG, responseString);
            PlayerNoteListResult lr = StringUtil.parseJson(responseString, PlayerNoteListResult.class);
            if (lr != null && lr.OK() && lr.result != null && lr.result.items != null) {
                notesInfoList.addAll(lr.result.items);
                view.showNoteList(notesInfoList);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }
    };

    /**
     * Handles the teacher-point answer the same way, appending into the same list that loadHandler
     * fills.
     */
    private TextHttpResponseHandler syncHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(TAG, responseString);
            PlayerNoteListResult lr = StringUtil.parseJson(responseString, PlayerNoteListResult.class);
            if (lr != null && lr.OK() && lr.result != null && lr.result.items != null) {
                notesInfoList.addAll(lr.result.items);
                view.showNoteList(notesInfoList);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }
    };
}
