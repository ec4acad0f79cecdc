/*
 * Search entry screen where the user types a keyword. Tapping the search text usually opens
 * SearchResultActivity with that keyword and closes this screen. For one fixed keyword, typed
 * while a particular account is signed in, it opens a dialog that chooses a set of server
 * addresses instead. The generated binder fills the annotated fields, and the activity itself
 * handles clicks. Nested static listeners hold a reference back to the activity and show or hide
 * the clear icon as the text and focus change. The chosen host set is handed to ApiHttpClient as a
 * seven-entry array.
 */
package com.teldeto.xiaovo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.base.BaseActivity;
import android.text.TextUtils;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.api.ApiHttpClient;

/**
 * 搜索优课
 */
public class SearchActivity extends BaseActivity {
    /**
     * These fields are package-visible because SearchActivity$$ViewBinder, in the same package,
     * assigns them directly and nulls them again on unbind.
     */
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search_clean)
    ImageView searchClean;
    @Bind(R.id.go_back)
    RelativeLayout goBack;

    /**
     * Shared click handler for the three views registered in initView2; any other id falls through
     * without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_search://搜索
                doSearch();
                break;
            case R.id.iv_search_clean://清除内容
                // Clearing the editable fires the text watcher, which hides the clear icon once
                // the text is empty.
                etSearch.getText().clear();
                break;
        }
    }

    /**
     * Reads the raw, untrimmed text, so an empty string still goes through to the result screen.
     */
    private void doSearch() {
       final String keyword= etSearch.getText().toString();
        // a fixed keyword entered by one particular account opens the host configuration dialog
        if (keyword.equals("王小明最帅") && UserManager.getInstance().readUser()!=null&&"13000000000".equals(UserManager.getInstance().readUser().mobile)){
            showNetworkConfigDialog();
        } else {
            // The keyword goes under the extra name "keywords", which SearchResultActivity reads
            // back in initData2. Calling finish afterwards removes this screen from the back
            // stack, so going back from the results skips it.
            Intent resultIntent = new Intent(this, SearchResultActivity.class);
            resultIntent.putExtra("keywords", keyword);
            startActivity(resultIntent);
            finish();
        }
    }

    @Override
    public void initData2() {

    }

    @Override
    public void initView2() {
        tvSearch.setOnClickListener(this);
        searchClean.setOnClickListener(this);
        goBack.setOnClickListener(this);

        // The watcher and focus listener are field initializers, so they already exist when this
        // runs even though they are declared below it.
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnFocusChangeListener(focusListener);
    }

    /**
     * EditText焦点监听事件
     */
    private final View.OnFocusChangeListener focusListener = new SearchFocusListener(this);

    private final TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
    /**
     * 显示网络配置对话框
     */
    private void showNetworkConfigDialog() {
        // A new dialog and a freshly inflated layout are built on every call, so no choice carries
        // over from an earlier dialog.
        final Dialog dialog=new Dialog(this);
        View view = View.inflate(this, R.layout.view_network_config,null);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        final EditText etCustom= (EditText) view.findViewById(R.id.et_oid);
        final CheckBox boxProduct= (CheckBox) view.findViewById(R.id.checkBox1);
        final CheckBox boxTest= (CheckBox) view.findViewById(R.id.checkBox2);
        final CheckBox boxDev= (CheckBox) view.findViewById(R.id.checkBox3);
        // The listener receives the views it reads and the dialog it must close, because these are
        // locals here and not fields.
        btnOk.setOnClickListener(new HostChoiceListener(this, boxProduct, etCustom, boxTest, boxDev, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * EditText焦点监听事件
     */
    static class SearchFocusListener implements View.OnFocusChangeListener { final SearchActivity activity;
        SearchFocusListener(SearchActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // searchClean is null before binding and after unbind, so this check stops a focus
            // event at those times from failing. The icon shows only when the box has focus and
            // holds text; for example, focus leaving a box containing "abc" hides it.
            if (activity.searchClean != null) {
                activity.searchClean
                        .setVisibility(hasFocus
                                && !TextUtils.isEmpty(activity.etSearch.getText()
                                .toString()) ? View.VISIBLE
                                : View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps the clear icon in step with the text, visible for any non-empty content and invisible
     * when empty. Unlike the focus listener, it ignores focus.
     */
    static class SearchTextWatcher extends SimpleTextWatcher { final SearchActivity activity;
        SearchTextWatcher(SearchActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            activity.searchClean
                    .setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                            : View.VISIBLE);
        }
    }

    /**
     * When OK is tapped, builds the host array from the check boxes, passes it to ApiHttpClient
     * and closes the dialog. The boxes are tested in the order product, test, dev, so the first
     * checked one wins even if several are checked.
     */
    static class HostChoiceListener implements View.OnClickListener { final SearchActivity activity; final CheckBox boxProduct; final EditText etCustom; final CheckBox boxTest; final CheckBox boxDev; final Dialog dialog;
        HostChoiceListener(SearchActivity activity, CheckBox boxProduct, EditText etCustom, CheckBox boxTest, CheckBox boxDev, Dialog dialog) {
            this.activity =activity;
            this.boxProduct =boxProduct;
            this.etCustom =etCustom;
            this.boxTest =boxTest;
            this.boxDev =boxDev;
            this.dialog =dialog;
        }

        @Override
        public void onClick(View v) {
            // Every choice fills the seven slots in the same order: three full addresses, a
            // scheme, a bare host name, a websocket address, then the trimmed custom text. If no
            // box is checked, every slot stays null and that array is still passed on.
            String[] hostInfo = new String[7];
            int size = 0;
            if (this.boxProduct.isChecked()){
                //for product host
                hostInfo[size++] = "https://f.courses.example/";
                hostInfo[size++] = "https://upload.learning.example/upload";
                hostInfo[size++] = "https://hls.learning.example/";
                hostInfo[size++] = "https://";
                hostInfo[size++] = "www.learning.example";
                hostInfo[size++] = "ws://message.learning.example/msg/ws";
                hostInfo[size++] = this.etCustom.getText().toString().trim();
            }else if (this.boxTest.isChecked()){
                //for test host
                hostInfo[size++] = "http://testf.courses.example/";
                hostInfo[size++] = "http://203.0.113.10/upload";
                hostInfo[size++] = "http://203.0.113.10/";
                hostInfo[size++] = "http://";
                hostInfo[size++] = "test.courses.example";
                hostInfo[size++] = "ws://www.learning.example:8001/msg/ws";
                hostInfo[size++] = this.etCustom.getText().toString().trim();
            }else if (this.boxDev.isChecked()){
                //for dev host
                hostInfo[size++] = "http://devf.courses.example/";
                hostInfo[size++] = "http://192.168.0.45/upload.php";
                hostInfo[size++] = "http://devplay.courses.example/";
                hostInfo[size++] = "http://";
                hostInfo[size++] = "dev.courses.example";
                hostInfo[size++] = "ws://www.learning.example:8001/msg/ws";
                hostInfo[size++] = this.etCustom.getText().toString().trim();
            }
            // The dialog is dismissed only after the config call returns, and it is dismissed even
            // when no box was chosen.
            ApiHttpClient.setHostConfig(hostInfo);
            this.dialog.dismiss();
        }
    }
}
