/*
 * Lists the attachments of one course class and opens them, downloading a file first when no local
 * copy exists. initData2 reads the course and class ids from the intent and requests the list, and
 * fileListHandler either shows an error with retry or builds the list. A tap builds a local path
 * under fileRootDir plus the class id from the download URL, then opens the stored file or starts
 * a DownloadThread. The thread's result returns through messageHandler on the main thread. Images
 * are shown in a zoomable overlay inside the screen, and other files are handed to a system
 * viewer.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.bean.CourseFileResult;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

/**
 * 下载课件文件
 */
public class CourseFileDownloadActivity extends BaseActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.lv_course_file)
    ListView lvCourseFile;

    private List<CourseFileResult.ResultBean> fileList = new ArrayList<>();
    private String courseId, userId;
    String classId;
    /**
     * Every local copy lives under this directory plus the class id, and isInsideRoot checks each
     * derived path against its canonical form.
     */
    static final String fileRootDir = Environment.getExternalStorageDirectory().getPath() + "/xiaovo/file/";
    /**
     * Holds only the latest download, because startDownload overwrites it; onDestroy cancels the
     * thread it holds.
     */
    private DownloadThread downloadThread;
    @Bind(R.id.el_empty)
    EmptyLayout emptyLayout;
    @Bind(R.id.ziv_image)
    PhotoView photoView;
    @Bind(R.id.iv_exit)
    ImageView ivExit;
    @Bind(R.id.rl_image)
    RelativeLayout rlImage;
    /**
     * Set only while the hide animation runs, so hideImage ignores repeated calls until the
     * overlay is gone.
     */
    boolean animating;            // 动画过程中，屏蔽点击事件

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_file_download;
    }

    @Override
    public void initData2() {
        super.initData2();
        // The ids must be read before loadFileList, because the request is built from them.
        courseId = getIntent().getStringExtra("course_id_key");
        classId = getIntent().getStringExtra("class_id_key");
        // Prefixing an empty string turns the value of getUid into a String for the API call.
        userId = "" + UserManager.getInstance().getUid();
        loadFileList();
    }

    /**加载文件列表*/
    final void loadFileList() {
        // The loading state stays until fileListHandler replaces it with the list, an error or a
        // no-data message.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        GN100Api.getCourseAttachList(userId, courseId, classId, fileListHandler);
    }

    private TextHttpResponseHandler fileListHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String responseStr, Throwable throwable) {
            // On failure, a tap on the empty layout repeats the whole request through
            // loadFileList.
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFileList();
                }
            });
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseStr) {
            emptyLayout.setVisibility(View.GONE);
            showFileList(responseStr);
        }
    };

    /**显示文件列表*/
    private void showFileList(String responseStr) {
        final CourseFileResult result = StringUtil.jsonToObject(responseStr, CourseFileResult.class);
        // A parse failure, a non-OK status, a null list and an empty list all end in the same
        // no-data message, and the list view then gets no adapter and no click listener.
        if (result == null || !result.OK() || result.result == null || result.result.size() == 0) {
            emptyLayout.setNoDataContent("未上传课件");
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            return;
        }
        fileList = result.result;
        lvCourseFile.setAdapter(new CommonAdapter<CourseFileResult.ResultBean>(this, result.result, R.layout.list_item_course_file) {
            @Override
            public void convert(CommonViewHolder holder, CourseFileResult.ResultBean item, int position) {
                ImageView format = (ImageView) holder.getView(R.id.iv_file_format);
                // attachType selects one drawable per code: codes 3 and 4, 5 and 6, and 8 and 9
                // share one, and any unlisted code gets course_file_unknown.
                switch (item.attachType) {
                    case 1:
                        format.setImageResource(R.drawable.course_file_text);
                        break;
                    case 2:
                        format.setImageResource(R.drawable.course_file_pdf);
                        break;
                    case 3:
                    case 4:
                        format.setImageResource(R.drawable.course_file_word);
                        break;
                    case 5:
                    case 6:
                        format.setImageResource(R.drawable.course_file_ppt);
                        break;
                    case 7:
                        format.setImageResource(R.drawable.course_file_img);
                        break;
                    case 8:
                    case 9:
                        format.setImageResource(R.drawable.course_file_excel);
                        break;
                    default:
                        format.setImageResource(R.drawable.course_file_unknown);
                        break;
                }
                // 文件名称
                holder.setText(R.id.tv_file_name, item.attachName);
                // 文件大小
                holder.setText(R.id.tv_file_size, item.fileSize);
            }
        });
        lvCourseFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the parsed result captured by this listener, indexed by the
                // tapped position.
                CourseFileResult.ResultBean item = result.result.get(position);
                // downUrl must contain a slash, or substringFrom throws. With downUrl ending in
                // "/abc123", classId "12" and fileFormat "pdf", the tail is "/abc123", giving
                // fileRootDir + "12/abc123.pdf" and a temp path of fileRootDir + "12/abc123.temp".
                String pathFormat = fileRootDir + classId + substringFrom("/", item.downUrl) + "." + item.fileFormat;
                String tempPath = fileRootDir + classId + substringFrom("/", item.downUrl) + ".temp";
                // Rejects a path whose canonical form leaves fileRootDir, such as one built from a
                // classId containing "..".
                if (!isInsideRoot(pathFormat) || !isInsideRoot(tempPath)) {
                    ToastUtil.showToast("加载文件失败");
                    return;
                }
                // An existing final file counts as complete, because the download writes to .temp
                // and renames it only after the whole body is read.
                if (new File(pathFormat).exists()) {
                    // 如果文件已存在,直接打开
                    if (".jpg".equals(substringFrom(".", pathFormat))) {
                        showImage(pathFormat);
                    } else {
                        openFile(new File(pathFormat));
                    }
                } else {
                    // 如果文件不存在，进行下载
                    DialogUtil.showWaitDialog(CourseFileDownloadActivity.this, "正在加载文件", false);
                    // The DownloadThread constructor derives the same local path from downUrl and
                    // the current classId, and the wait dialog shown above stays until
                    // messageHandler hides it.
                    startDownload(item.downUrl, item.attachName, "." + item.fileFormat);
                }
            }
        });
    }

    /**显示图片*/
    private void showImage(String pathFormat) {
        // Decodes the whole file into a bitmap on the main thread, then grows the overlay from
        // zero to full size over 300 ms, pivoting at its bottom-left corner (x at 0 and y at 1.0
        // of its own size).
        photoView.setImageBitmap(BitmapFactory.decodeFile(pathFormat));
        rlImage.setVisibility(View.VISIBLE);
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        rlImage.startAnimation(anim);
    }

    /**关闭图片*/
    private void hideImage() {
        // Plays the reverse scale toward the same corner. The overlay becomes GONE only when the
        // animation ends, and animating blocks a second hide until then.
        if (!animating) {
            ScaleAnimation anim = new ScaleAnimation(1f, 0f, 1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            anim.setFillBefore(false);
            rlImage.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlImage.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void initView2() {
        super.initView2();
        // The activity is the listener for both views, and onClick dispatches on the view id.
        ivExit.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        } else if (v.getId() == R.id.iv_exit) {
            // Clicks on the exit view do nothing unless the overlay is showing.
            if (rlImage.getVisibility() == View.VISIBLE) {
                hideImage();
            }
        }
    }

    // 调用系统应用打开文件
    private void openFile(File file){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        // Takes the last extension without its dot and lowercases it, so "abc123.PDF" gives "pdf".
        // A name with no dot makes substringFrom throw.
        String ext = substringFrom(".", file.getName()).substring(1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        startActivity(intent);
    }

    /**
     * Created with the activity, so it runs on the main thread and may touch views. msg.obj holds
     * the final path on success and the .temp path on failure.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden for every message, whether success, failure or an unknown code.
            DialogUtil.hideWaitDialog();
            String path = (String) msg.obj;
            switch (msg.what) {
                case DownloadThread.DOWNLOAD_SUCCESS:          // 下载完成
                    if (".jpg".equals(substringFrom(".", path))) {
                        // 显示图片
                        showImage(path);
                    } else {
                        openFile(new File(path));
                    }
                    break;
                case DownloadThread.DOWNLOAD_FAILURE:          // 下载失败或被中断
                    // Removes the partial .temp file left by a failed or cancelled download.
                    File fileEntry_del = new File(path);
                    if (fileEntry_del.exists()) {
                        fileEntry_del.delete();
                    }
                    ToastUtil.showToast("加载文件失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**截取从最后一个keyword开始的子串*/
    final String substringFrom(String keyword, String str) {
        // The result keeps the keyword, so substringFrom(".", "a.b.jpg") gives ".jpg". If the
        // keyword is absent, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return str.substring(str.lastIndexOf(keyword), str.length());
    }

    /**判断路径是否位于文件根目录内*/
    private boolean isInsideRoot(String path) {
        try {
            // Canonical forms resolve ".." and symbolic links. The trailing separator keeps a
            // sibling such as ".../files" from matching the root ".../file", and any IOException
            // counts as outside.
            String root = new File(fileRootDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }

    /**开始下载*/
    final void startDownload(String url, String name, String suffix) {
        // Replaces the reference to an earlier thread without cancelling that thread.
        downloadThread = new DownloadThread(url, name, suffix);
        downloadThread.start();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image overlay and leaves the screen only when the overlay is not
        // visible.
        if (rlImage.getVisibility() == View.VISIBLE) {
            hideImage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadThread != null) {
            // Cancelling only clears the flag. The thread stops at its next chunk and posts
            // DOWNLOAD_FAILURE, which deletes the .temp file.
            downloadThread.cancel();
        }
    }

    /**
     * Streams one URL into localPath plus ".temp" under fileRootDir plus the class id, then
     * renames the file to localPath plus fileSuffix. Each outcome is posted to messageHandler
     * through sendResult.
     */
    class DownloadThread extends Thread {

        /**
         * These are the Message.what codes that messageHandler switches on.
         */
        public static final int DOWNLOAD_SUCCESS = 272;
        public static final int DOWNLOAD_FAILURE = 273;

        private String downUrl, attachName, fileSuffix, localPath;
        private boolean running;                // 控制下载是否中断

        public DownloadThread(String downUrl, String attachName, String fileSuffix) {
            this.downUrl = downUrl;
            this.attachName = attachName;
            this.fileSuffix = fileSuffix;
            // localPath has no extension of its own; run and sendResult append ".temp" or
            // fileSuffix to it.
            localPath = fileRootDir + classId + substringFrom("/", downUrl);
        }

        @Override
        public void run() {
            running = true;
            int hasRead = 0;
            try {
                URL url = new URL(downUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Allows 5 s to connect and 10 s for each read. A timeout throws and ends in the
                // catch block as a failure.
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(10 * 1000);
                // The stream is opened before the directory is created, so a connection failure
                // creates neither directory nor file.
                InputStream is = connection.getInputStream();
                File fileParent = new File(fileRootDir + classId);
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                File fileEntry = new File(localPath + ".temp");
                OutputStream os = new FileOutputStream(fileEntry);
                connection.getContentLength();
                byte[] buf = new byte[1024];
                // read returns -1 at the end of the stream, which ends the loop. The running flag
                // is checked after each chunk of up to 1024 bytes, so a cancel takes effect at the
                // next chunk.
                while ((hasRead = is.read(buf)) >= 0) {
                    if (running) {
                        os.write(buf, 0, hasRead);
                    } else {
                        is.close();
                        os.close();
                        sendResult(DOWNLOAD_FAILURE);
                        return;
                    }
                }
                TLog.log("CourseFileDownloadActivity", "下载完成...");
                is.close();
                os.close();
                // The final name appears only after the whole body is written, which is what lets
                // a tap treat an existing file as complete.
                fileEntry.renameTo(new File(localPath + fileSuffix));
                sendResult(DOWNLOAD_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(DOWNLOAD_FAILURE);
            }
        }

        /**发送消息*/
        private void sendResult(int whatInt) {
            // Message.obtain takes a message from the shared pool. obj carries the path the
            // handler acts on: the renamed file on success and the .temp file otherwise.
            Message message = Message.obtain();
            message.what = whatInt;
            message.obj = localPath + (whatInt == DOWNLOAD_SUCCESS ? fileSuffix : ".temp");
            messageHandler.sendMessage(message);
        }

        public void cancel() {
            // Only clears the flag; run reads it between chunks, so the download does not stop at
            // once.
            running = false;
        }

    }

}
