/*
 * Interface for a player note screen that shows two lists, student notes and teacher notes. Each
 * list has its own refresh, data, loading and empty methods, and both lists share the loading
 * dialog and toast methods.
 */
package com.teldeto.xiaovo.ui.mode_note;

import android.content.Context;

import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;

import java.util.List;

/**
 * 播放器笔记页接口：学生笔记和老师点拨两个列表
 */
public interface IPlayerNoteView {
    void refreshStudentView();

    void refreshTeacherView();

    Context getContext2();

    void setStudentNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList);

    void setTeacherNotes(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList);

    void showStudentLoading();

    void showTeacherLoading();

    void showStudentEmpty();

    void showTeacherEmpty();

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void showToast(String message);

    void showToastRes(int messageRes);

    void showSuccessToast(String message);

    /** 从当前列表移除一条已删除的笔记 */
    void onNoteAdded(PlayerNoteListResult.ResultEntity.ItemsEntity noteEntity);
}
