/*
 * Contract for a video-play view: a caller can push a note list into it and get back the
 * PlayVideoActivity that hosts it.
 */
package com.teldeto.xiaovo.ui.mode_play_video;

import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.ui.PlayVideoActivity;

import java.util.List;

public interface IPlayVideoView {

    void showNoteList(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList);

    PlayVideoActivity getActivity();
}
