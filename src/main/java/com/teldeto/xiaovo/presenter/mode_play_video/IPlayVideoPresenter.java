package com.teldeto.xiaovo.presenter.mode_play_video;

import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;

import java.util.List;

/**
 * Note operations for the video playback screen. In PlayVideoPresenter all four methods act on one
 * shared note list, and the view is handed that list after each change.
 */
public interface IPlayVideoPresenter {

    /**
     * 加载笔记列表
     *
     * @param id
     * @param courseId
     */
    void loadNotes(String id, String courseId);

    /**
     * 打开笔记
     * 保存笔记列表信息,然后打开
     *
     * @param Id
     * @param courseId
     * @param pageIndex
     * @param viewMode
     * @param notesInfoList 打开的笔记
     */
    void openNote(String Id, String courseId, int pageIndex, int viewMode, PlayerNoteListResult.ResultEntity.ItemsEntity notesInfoList);

    /**
     * 添加笔记
     *
     * @param mNewNotesInfo     新增的笔记
     */
    void addNote(PlayerNoteListResult.ResultEntity.ItemsEntity mNewNotesInfo);

    /**
     * 删除笔记
     *
     * @param mNoteMainGsForDelete 删除的笔记数list
     */
    void removeNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> mNoteMainGsForDelete);

}
