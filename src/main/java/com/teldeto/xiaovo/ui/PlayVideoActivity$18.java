/*
 * A background ThreadWork task that downloads the body at url with an HTTP GET and writes it to
 * filePath. Only a 200 response is written; any other status skips the write. Exceptions are
 * caught and printed, and the same "task finished" string is returned either way, so the result
 * never reports success or failure.
 */
package com.teldeto.xiaovo.ui;

import com.loopj.android.http.HttpGet;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.ThreadWork;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class PlayVideoActivity$18 extends ThreadWork<Void, Integer, String> {
    final PlayVideoActivity activity;
    final String url;
    final String filePath;

    @Override
    protected String doInBackground2(Void... voids) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            // 创建一个 HttpGet 对象
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // The whole response body is held in memory before it is written.
                byte[] datas = EntityUtils.toByteArray(entity);
                FileUtil.writeBytesToFile(datas, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "task finished for : " + url;
    }

    /**
     * The tracker goes straight to ThreadWork; url and filePath are fixed for the life of the
     * task.
     */
    PlayVideoActivity$18(PlayVideoActivity activity, ThreadWork.Tracker tracker, String url, String filePath) {
        super(tracker);
        this.activity = activity;
        this.url = url;
        this.filePath = filePath;
    }

}
