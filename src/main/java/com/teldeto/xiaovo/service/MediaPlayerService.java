/*
 * Keeps one process-wide IMediaPlayer in a static field so playback can outlive the screens that
 * use it. setPlayer swaps the held player, and getPlayer returns whatever was last set. The
 * service itself does no work, and onBind returns null, so it is only started through start or
 * createIntent.
 */
package com.teldeto.xiaovo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @description 播放服务
 */
public class MediaPlayerService extends Service
{
    private static IMediaPlayer player;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, MediaPlayerService.class);
    }

    /**
     * 开启服务
     *
     * @param context 应用层Context
     */
    public static void start(Context context)
    {
        context.startService(createIntent(context));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * A different instance stops and releases the old player; passing the same instance keeps it
     * untouched, and passing null releases the current one and clears the field.
     */
    public static void setPlayer(IMediaPlayer player)
    {
        if (MediaPlayerService.player != null)
        {
            if (MediaPlayerService.player != player)
            {
                if (MediaPlayerService.player.isPlaying())
                    MediaPlayerService.player.stop();
                MediaPlayerService.player.release();
                MediaPlayerService.player = null;
            }
        }
        MediaPlayerService.player = player;
    }

    public static IMediaPlayer getPlayer()
    {
        return player;
    }
}
