/*
 * Shows a screen where the user picks a school for the address id passed in the intent, switching
 * between a primary and a middle school list. initData marks the primary tab and requests the
 * list; the response handler parses the JSON into schoolList, shows the primary schools and builds
 * a map from each first pinyin letter to the first list position using it. The quick index bar and
 * the two tabs share that map and the schools list, so each tab switch replaces schools, rebuilds
 * the map and refreshes the adapter. Tapping a school name stores its name and id and sends them
 * to the save call.
 */
package com.teldeto.xiaovo.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.base.BaseStudentJsonHttpResponseHandler;
import com.teldeto.xiaovo.bean.SchoolList;
import com.teldeto.xiaovo.bean.SetStudnetParams;
import com.teldeto.xiaovo.util.SendBroadcastUtils;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.QuickIndexBar;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 选择学校
 *
 */
public class ChoiceSchoolActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.tv_Primary)
    TextView tv_Primary;//选择小学tab
    @Bind(R.id.tv_middle_school)
    TextView tv_middle_school;//中学
    @Bind(R.id.lv_school_list)
    ListView lv_school;
    @Bind(R.id.empty_layout)
    EmptyLayout empty;
    @Bind(R.id.tv_index)
    TextView index_tx;
    /**
     * Both come from the intent extras in initView; addressId is used to fetch schools, to save
     * the choice and in the broadcast, city only in the broadcast.
     */
    private String addressId;
    private String city ;
    /**
     * Set by the row click listener in MyAdapter just before saveSchool, which sends the id.
     */
    String selectedSchoolName;
    String selectedSchoolId;
    private MyAdapter adapter;
    private SchoolList schoolList;
    List<SchoolList.DataEntity.School> schools;
    /**
     * Makes buildLetterIndex run once per list; the tab handlers reset it together with clearing
     * letterIndex.
     */
    private boolean letterIndexBuilt;
    /**
     * TreeMap keeps letters sorted; each value is the list position of the first school whose name
     * starts with that letter.
     */
    Map<String, Integer> letterIndex = new TreeMap<>();
    /**
     * hideHintTask and hintHandler are replaced on every hint and both cleared in onStop.
     */
    private Runnable hideHintTask;
    private Handler hintHandler;
    //1为小学 ，6为中学
    private String schoolType = "1";
    private BaseStudentJsonHttpResponseHandler saveHandler = new BaseStudentJsonHttpResponseHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_school;
    }

    @Override
    public void initView() {
        super.initView();
        go_back.setOnClickListener(this);
        tv_Primary.setOnClickListener(this);
        tv_middle_school.setOnClickListener(this);
        city = getIntent().getStringExtra("city");
        addressId = getIntent().getStringExtra("address_id");

    }

    @Override
    public void initData() {
        super.initData();
        selectPrimaryTab();
        loadSchools();
    }

    /**
     * Called from the success handler with the raw response. It always starts on the primary list,
     * matching the tab initData selected, and a null list becomes empty so later size() calls
     * work. The index bar listener is attached only here, after letterIndex has data to read.
     */
    public void showSchools(String schoolsJson) {
        schoolList = new Gson().fromJson(schoolsJson,SchoolList.class);
        schools = schoolList.result.data.primary;
        if (schools == null) {
            schools = new ArrayList<>();
        }
        adapter = new MyAdapter();

        lv_school.setAdapter(adapter);
        //第二步, 构建索引 A -> 0, B -> 3
        buildLetterIndex();

        //第三步, 监听字母更新的事件
        // * 显示字母提示
        // * 筛选 ListView
        QuickIndexBar quickIndexBar = (QuickIndexBar) findViewById(R.id.tv_quick);
        quickIndexBar.setOnLetterUodate(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdated(String letter) {
                //显示字母提示
                showLetterHint(letter);

                // When the touched letter has no entry, the loop scans later letters up to 'Z':
                // with A -> 0 and D -> 3, touching B checks B, C, D and scrolls to 3; a letter
                // past the last indexed one leaves the list where it is.
                Integer position = letterIndex.get(letter);
                if (position == null) {
                    //如果没有以当前字母开头的名字, 找一个比他大的最近的那个字母
                    for (char newLetter = letter.charAt(0); newLetter <= 'Z'; newLetter++) {
                        Integer bigLetterPosition = letterIndex.get(String.valueOf(newLetter));
                        if (bigLetterPosition != null) {
                            position = bigLetterPosition;
                            break;
                        }
                    }
                }

                //如果不是null,就说明索引里面有此key
                if (position != null) {
                    lv_school.setSelection(position);
                }
            }
        });
    }

    /**
     * 构建字母 -> 下标索引
     */
    public void buildLetterIndex() {
        // Uses the upper-cased short pinyin of each name's first character. A letter already
        // present is skipped, so each letter keeps its first position: first letters a, b, b give
        // A -> 0, B -> 1.
        if (!letterIndexBuilt) {
            for (int index = 0; index < schools.size(); index++) {
                String currentPinyin = PinyinHelper.getShortPinyin(schools.get(index).name.substring(0, 1));
                if (!letterIndex.toString().contains(currentPinyin.toUpperCase())) {
                    letterIndex.put(currentPinyin.toUpperCase(), index);
                }
            }
            letterIndexBuilt = true;
        }
    }

    //字母提示
    public void showLetterHint(String letter) {
        // hintHandler is only used when hideHintTask is set, since both are assigned together
        // below and cleared together in onStop. Cancelling the pending hide lets quick successive
        // letters keep the hint visible until one second after the last one.
        if (hideHintTask != null) {
            hintHandler.removeCallbacks(hideHintTask);
        }

        index_tx.setVisibility(View.VISIBLE);
        index_tx.setText(letter);

        hideHintTask = new Runnable() {
            @Override
            public void run() {
                index_tx.setVisibility(View.GONE);
            }
        };

        // A new Handler attaches to the calling thread's looper, so the hide task runs on the
        // thread that showed the hint.
        hintHandler = new Handler();
        hintHandler.postDelayed(hideHintTask, 1000);
    }

    /**
     * 广播所选学校，关闭当前页
     */
    public void confirmSelection(){
        SendBroadcastUtils.sendSchoolBroadcast(this, "get_address_school", selectedSchoolName, city, addressId, schoolType);
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending hide so it does not run after the screen stops; the next hint
        // creates a fresh handler.
        if (hideHintTask != null) {
            hintHandler.removeCallbacks(hideHintTask);
        }
        hideHintTask = null;
        hintHandler = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_Primary:
                // The try covers a tap before the list has loaded, when schoolList and adapter are
                // still null. schoolType is set before refresh, so a save after switching sends
                // the new type.
                try {
                    selectPrimaryTab();
                    schools = schoolList.result.data.primary;
                    if (schools == null) {
                        schools = new ArrayList<>();
                    }
                    // Without clearing the map and resetting the flag, buildLetterIndex would
                    // return at once and the index bar would jump to positions from the other tab.
                    letterIndex.clear();
                    letterIndexBuilt = false;
                    buildLetterIndex();
                    schoolType = "1";
                    adapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_middle_school:
                try {
                    selectMiddleTab();
                    schools = schoolList.result.data.middle;
                    if (schools == null) {
                        schools = new ArrayList<>();
                    }
                    letterIndex.clear();
                    letterIndexBuilt = false;
                    buildLetterIndex();
                    schoolType = "6";
                    adapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 展开小学的tab
     */
    public void selectPrimaryTab(){
        // Only changes colors and backgrounds; the data switch is done by the caller in onClick.
        tv_Primary.setTextColor(getResources().getColor(R.color.main_4abdcc));
        tv_Primary.setBackgroundResource(R.drawable.detail_tab_selected);
        tv_middle_school.setTextColor(Color.BLACK);
        tv_middle_school.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 展开中学的tab
     */
    public void selectMiddleTab(){
        tv_middle_school.setTextColor(getResources().getColor(R.color.main_4abdcc));
        tv_middle_school.setBackgroundResource(R.drawable.detail_tab_selected);
        tv_Primary.setTextColor(Color.BLACK);
        tv_Primary.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The result arrives in schoolListHandler, which shows either the list or the error view.
     */
    public void loadSchools() {
        showLoading();
        GN100Api.getSchool(addressId,schoolListHandler);

    }

    /**
     * The empty layout covers the list area while loading or after an error; showList dismisses
     * it.
     */
    public void showLoading() {
        // 2: 加载中
        empty.setErrorType(EmptyLayout.NETWORK_LOADING);
        hideList();
    }

    public void showLoadError() {
        // 1: 网络错误
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        hideList();
    }


    public void showList(){
        lv_school.setVisibility(View.VISIBLE);
        empty.dismiss();
    }

    public void hideList(){
        lv_school.setVisibility(View.GONE);
    }

    /**
     * 选择完学校之后调用保存接口
     */
    public void saveSchool() {
        // Combines the tapped school's id, the intent's address id, the current tab's type and the
        // stored user's uid; grade is always sent as "-1". The reply goes to saveHandler.
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        params.grade = "-1";
        params.address = addressId;
        params.school = selectedSchoolId;
        params.schoolType = schoolType;
        params.uid = String.valueOf(UserManager.getInstance().readUser().uid);
        GN100Api.setUserInfo(params, saveHandler);
    }

    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public Object getItem(int position) {
            return schools.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row reports disabled, so the ListView's own item click does not fire; selection is
         * handled by the click listener on the name text in getView.
         */
        @Override
        public boolean isEnabled(int position){
            return false;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            if (contentView == null) {
                contentView = View.inflate(ChoiceSchoolActivity.this, R.layout.list_item_school, null);
                holder = new ViewHolder();
                holder.indexText = (TextView) contentView.findViewById(R.id.tv_index);
                holder.nameText = (TextView) contentView.findViewById(R.id.tv_item_school);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            // A letter header shows on the first row and wherever the first-letter pinyin differs
            // from the row above: rows a, a, b get headers on rows 0 and 2.
            String itemPinyin = PinyinHelper.getShortPinyin(schools.get(position).name.substring(0, 1));
            String suspensionPinyin;
            if (position == 0) {
                suspensionPinyin = itemPinyin;
            } else {
                String prevItemPinyin = PinyinHelper.getShortPinyin(schools.get(position - 1).name.substring(0, 1));
                if (TextUtils.equals(prevItemPinyin, itemPinyin)) {
                    suspensionPinyin = null;
                } else {
                    suspensionPinyin = itemPinyin;
                }
            }

            // Visibility is set both ways because a recycled row may come from one that showed or
            // hid its header.
            holder.indexText.setText(itemPinyin.toUpperCase());
            if (suspensionPinyin != null) {
                holder.indexText.setVisibility(View.VISIBLE);
            } else {
                holder.indexText.setVisibility(View.GONE);
            }

            holder.nameText.setText(schools.get(position).name);

            // A new listener per bind captures this row's position and reads schools at click
            // time.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSchoolName = schools.get(position).name;
                    selectedSchoolId = schools.get(position).schoolId;
                    saveSchool();

                }
            });
            return contentView;
        }

        /**
         * Called after schools is swapped so getCount and getView read the new list.
         */
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        TextView indexText;
        TextView nameText;
    }

    /**
     * Decodes responses as UTF-8. A JSON object goes to onSuccess; a failure while showing it, and
     * both string-typed callbacks, end in the JSON onFailure, which shows the error view.
     */
    private JsonHttpResponseHandler schoolListHandler = new JsonHttpResponseHandler("UTF-8") {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // showList runs before parsing; if showSchools throws, onFailure hides the list
                // again and shows the error.
                showList();
                showSchools(response.toString());
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, e, response);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // The error view becomes tap-to-retry; the click listener is replaced on each failure.
            showLoadError();
            // 重新加载
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loadSchools();
                }
            });
            switch (statusCode) {
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A success whose body is a plain string is treated as a failure with no throwable.
            onFailure(statusCode, headers, null, (JSONObject) null);
        }
    };
}
