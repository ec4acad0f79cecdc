/*
 * Declares a note screen presenter that loads notes for a plan id, loads them filtered by a status
 * string, and deletes one note.
 */
package com.teldeto.xiaovo.presenter.mode_note;

import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult.ResultEntity.ItemsEntity;

public interface IPlayerNotePresenter {
    /** 加载老师点拨列表 */
    void loadNotes(String planId);

    /** 筛选课程视频点拨列表 */
    void loadFilteredNotes(String planId, String status);

    /** 删除一条笔记 */
    void deleteNote(ItemsEntity noteEntity);
}
