package com.teldeto.xiaovo.ui.mode_note;

import com.teldeto.xiaovo.ui.IPrompt;

/**
 * 播放器随堂笔记编辑接口
 */
public interface IPlayerNoteEditView extends IPrompt {
    /**
     * 清空编辑器中的内容
     */
    void clearEditor();

    /**
     * 设置笔记内容
     */
    void setNoteContent(String content);

    /**
     * 设置笔记时间
     */
    void setNoteTime(String time);

    /**
     * 设置笔记状态
     */
    void setNoteStatus(String status);
}
