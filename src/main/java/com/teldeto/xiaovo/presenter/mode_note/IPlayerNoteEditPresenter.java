/*
 * Declares what a note editor needs from its presenter: saving an entry in add or update mode, and
 * a TextWatcher for the editor.
 */
package com.teldeto.xiaovo.presenter.mode_note;

import android.text.TextWatcher;

import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult.ResultEntity.ItemsEntity;

public interface IPlayerNoteEditPresenter {
    void savePlayerNote(ItemsEntity entity, boolean isUpdateMode);

    /** 获取EditText的TextWatcher */
    TextWatcher getTextWatcher();
}
