/*
 * Dispatches controller messages on the given Looper. Message 0 sends a LogEntry through a
 * LogReporter created on first use, message 1 reloads the existing web dialog with owner.url or
 * shows a new one, and message 2 passes a WebView to setWebInfo with false.
 */
package com.unicom.xiaowo.inner.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.unicom.xiaowo.inner.ipflow.log.LogReporter;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.response.LogEntry;

class UiMessageHandler extends Handler {
    private final IpFlowController owner;

    UiMessageHandler(IpFlowController controller, Looper looper) {
        super(looper);
        this.owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogEntry logEntry = (LogEntry) msg.obj;
                // The reporter is created on the first log message and then kept in
                // owner.proxyState for later messages.
                if (owner.proxyState == null) {
                    owner.proxyState = new LogReporter(owner.context);
                }

                // A message whose obj is null still creates the reporter but sends nothing.
                if (logEntry != null) {
                    owner.proxyState.sendLog(owner.context, logEntry, logEntry.getPayload());
                }

                break;
            case 1:
                if (owner.webDialog != null) {
                    WoLogger.debug("reload url=" + owner.url);
                    owner.webDialog.reload(owner.url);
                } else {
                    owner.showWebDialog(owner.context);
                }
                break;
            case 2:
                WebView webview = (WebView) msg.obj;
                owner.setWebInfo(webview, false);
        }
    }
}
