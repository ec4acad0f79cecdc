// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (the native video engine, not served by any
// registry): no native library; it hands playback on to android.media.MediaPlayer and, as the renderer, reports
// the first frame (MEDIA_INFO_VIDEO_RENDERING_START) once playback starts after each new source.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnInfoListener onInfoListener;
    private boolean renderingStarted;

    /** There is no native library to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** Native profiling has nothing to profile here. */
    public static void native_profileBegin(String libName) {
    }

    /**
     * Empty here as well, while ijkplayer's own call ends the native profiling that
     * native_profileBegin started.
     */
    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        renderingStarted = false;
        player.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
        // The first-frame report is posted as soon as start runs after a new source or a reset,
        // whether or not a frame has been drawn. ijkplayer itself sends
        // MEDIA_INFO_VIDEO_RENDERING_START from its renderer once the first video frame is
        // actually shown.
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null)
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        renderingStarted = false;
        player.reset();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        player.release();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /** The first frame is reported by this player itself (see start), so MediaPlayer's own report is not passed on. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return what != MEDIA_INFO_VIDEO_RENDERING_START && onInfoListener != null
                        && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
