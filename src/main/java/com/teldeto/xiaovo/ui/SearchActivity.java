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

/**
 * 搜索优课
 */
public class SearchActivity extends BaseActivity {
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search_clean)
    ImageView searchClean;
    @Bind(R.id.go_back)
    RelativeLayout goBack;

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
                etSearch.getText().clear();
                break;
        }
    }

    private void doSearch() {
       final String keyword= etSearch.getText().toString();
        // a fixed keyword entered by one particular account opens the host configuration dialog
        if (keyword.equals("王小明最帅") && UserManager.getInstance().readUser()!=null&&"13000000000".equals(UserManager.getInstance().readUser().mobile)){
            showNetworkConfigDialog();
        } else {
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

        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnFocusChangeListener(focusListener);
    }

    /**
     * EditText焦点监听事件
     */
    private final View.OnFocusChangeListener focusListener = new SearchActivity$1(this);

    private final TextWatcher textWatcher = new SearchActivity$2(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
    /**
     * 显示网络配置对话框
     */
    private void showNetworkConfigDialog() {
        final Dialog dialog=new Dialog(this);
        View view = View.inflate(this, R.layout.view_network_config,null);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        final EditText etCustom= (EditText) view.findViewById(R.id.et_oid);
        final CheckBox boxProduct= (CheckBox) view.findViewById(R.id.checkBox1);
        final CheckBox boxTest= (CheckBox) view.findViewById(R.id.checkBox2);
        final CheckBox boxDev= (CheckBox) view.findViewById(R.id.checkBox3);
        btnOk.setOnClickListener(new SearchActivity$3(this, boxProduct, etCustom, boxTest, boxDev, dialog));
        dialog.setContentView(view);
        dialog.show();
    }
}
