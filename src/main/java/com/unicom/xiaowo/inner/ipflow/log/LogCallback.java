/*
 * Receives the outcome of a log upload. A readable body is read to text and written at debug
 * level; a null stream or an error only writes a failure line, so nothing is retried or passed
 * back to the caller.
 */
package com.unicom.xiaowo.inner.ipflow.log;

import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

class LogCallback implements HttpCallback {
    final LogReporter reporter;

    LogCallback(LogReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResponse(InputStream is) {
        if (is == null) {
            WoLogger.debug("postForLog Failure");
            return;
        }
        String ret = StreamUtil.readString(is);
        WoLogger.debug("postForLog " + ret);
    }

    @Override
    public void onError(Exception e) {
        WoLogger.debug("postForLog Failure");
    }
}
