/*
 * Dispatches play-screen messages onto the play activity by their what code. Codes 1 and 2 hide
 * and show the controls, 4 refreshes progress, 6 and 7 signal start and end, 9 hides iv_good, 12
 * applies a WebSocket result and 100 sets the loading indicator. Code 12 matches what
 * WebSocketStatusListener sends to uiHandler, and codes not listed are ignored.
 */
package com.teldeto.xiaovo.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.bean.WebSocketEnty;
import com.teldeto.xiaovo.util.TDevice;

/**
 * 播放界面消息处理：按消息类型切换控制栏、刷新进度与播放状态。
 */
class PlayVideoHandler extends Handler {

    private final PlayVideoActivity activity;

    PlayVideoHandler(final PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.hideControls();
                break;
            case 2:
                activity.showControls();
                break;
            case 3:
                // Acts only while not loading and while playState is 3. SeekListener sets
                // playState to 6 during a drag, so this periodic update pauses until the finger is
                // released.
                if (!activity.isLoading && activity.playState == 3) {
                    if (!activity.hasActiveSession() && activity.getNetworkType() == 2) {
                        activity.startPlayback();
                    }
                    activity.updatePlayUi();
                }
                break;
            case 4:
                activity.refreshProgress();
                break;
            case 6:
                activity.onPlayStart();
                break;
            case 7:
                activity.onPlayEnd();
                break;
            case 9:
                activity.iv_good.setVisibility(View.INVISIBLE);
                break;
            case 12:
                final WebSocketEnty.ResultEntity result = (WebSocketEnty.ResultEntity) msg.obj;
                PlayVideoActivity.handleWebSocketResult(activity, result);
                break;
            case 100:
                if (AppContext.sdkResultCode == 0) {
                    // With sdkResultCode 0, loading is shown for every network type except 1.
                    if (1 != TDevice.getNetworkType()) {
                        activity.setLoading(true);
                    } else {
                        activity.setLoading(false);
                    }
                }
                break;
        }
    }
}
