package com.teldeto.xiaovo.interf;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** 播放器监听整合接口 */
public interface IMediaPlayerListener extends IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

}
