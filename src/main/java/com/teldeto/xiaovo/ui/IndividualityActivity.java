/*
 * Shows the user's interest and selected region, and lets them pick a region from a list fetched
 * from the server. onStart runs initData on each start; initData reads names and ids from
 * preferences, fills the header, and starts the region request when a network is reported.
 * AddressHandler parses the reply, caches the raw JSON in preferences and hands the result to
 * showAddressResult; on a failure or a bad reply it falls back to that cached JSON. Picking a row
 * writes the region id and name to preferences, and finish sends the stored region and interest
 * ids to InterestChangeObservable.
 */
package com.teldeto.xiaovo.ui;

import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.IndividualityAddressResult;
import com.teldeto.xiaovo.observable.InterestChangeObservable;
import com.teldeto.xiaovo.util.ACache;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.util.Log;
import org.apache.http.Header;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 个性化菜单
 */
public class IndividualityActivity extends BaseFragmentActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_individuality;
    }

    private RelativeLayout selectView;

    private TextView contentView;

    private View backView;

    TextView titleView;

    EmptyLayout emptyLayout;

    private RecyclerView recyclerView;

    private View topBar;

    private AddressAdapter adapter;

    /**
     * Last result shown; the click listener maps list positions to regions through it.
     */
    IndividualityAddressResult addressResult;

    /**
     * Mirrors the ADDRESS_ID preference and is updated on each region pick.
     */
    int addressId;

    @Override
    public void initView() {
        super.initView();
        selectView = (RelativeLayout) findViewById(R.id.ll_select_individuality);
        contentView = (TextView) findViewById(R.id.tv_content);
        backView = findViewById(R.id.go_back);
        titleView = (TextView) findViewById(R.id.tv_dizhi_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        topBar = findViewById(R.id.rl_topbar);
        // Tapping the empty layout reruns the network check and request.
        emptyLayout.setOnLayoutClickListener(new RetryClickListener(this));

        selectView.setOnClickListener(this);
        topBar.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The interest name comes from preferences, then from an ACache folder named after the
        // package on external storage, then a fixed default, stopping at the first non-empty
        // value.
        String intrestName = AppContext.getStringPref("INTEREST_NAME_CACHE","");
        if (TextUtils.isEmpty(intrestName)){
            ACache aCache = ACache.get(new File(Environment.getExternalStorageDirectory().toString() + "/" + getApplicationContext().getPackageName()));
            intrestName = aCache.getAsString("INTEREST_NAME_CACHE");
            if (TextUtils.isEmpty(intrestName)) {
                intrestName = "高中,高一";
            }
        }

        addressId = AppContext.getIntPref("ADDRESS_ID", 0);
        // A stored id of 0 also resets ADDRESS_NAME to the default name, so the title shows that
        // name whenever the id is 0.
        if (addressId == 0) {
            AppContext.putIntPref("ADDRESS_ID", addressId);
            AppContext.putStringPref("ADDRESS_NAME", "全国");
        } else {
            addressId = AppContext.getIntPref("ADDRESS_ID", 0);
        }
        String addressName = AppContext.getStringPref("ADDRESS_NAME", "");
        if (!TextUtils.isEmpty(intrestName)) {
            // Commas become middle dots for display, e.g. "A,B" shows as "A·B".
            intrestName = intrestName.replace(",", "·");
            contentView.setText(intrestName);
        }
        if (!TextUtils.isEmpty(addressName)) {
            titleView.setText(addressName);
        }

        checkNetworkAndLoad();
    }

    /**
     * Created once with the activity and reused for every request, so retries share the same
     * handler.
     */
    private final TextHttpResponseHandler addressHandler = new AddressHandler(this, "UTF-8");

    /**
     * The first result creates the adapter and adds the touch listener; later results only swap
     * the data, which keeps a single item listener on the RecyclerView.
     */
    final void showAddressResult(IndividualityAddressResult result) {
        addressResult = result;
        if (adapter == null) {
            adapter = new AddressAdapter(result.getResult());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new AddressClickListener(this));
        } else {
            adapter.setNewData(result.getResult());
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Returns true only after showing a non-null result parsed from the cached JSON; callers treat
     * false as the cue to show the network error state.
     */
    final boolean loadAddressFromCache() {
        AppContext.getInstance();
        String res = AppContext.getStringPref("INDIVIDUAYLITY_ADDRESS_CACHE", "");
        Gson gson = new Gson();
        IndividualityAddressResult result = gson.fromJson(res, IndividualityAddressResult.class);
        if (result != null) {
            showAddressResult(result);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Any network type other than 0 triggers a request; 0 shows the network error state without
     * consulting the cache.
     */
    final void checkNetworkAndLoad() {
        if (TDevice.getNetworkType() != 0) {
            requestAddressList();
        } else {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void requestAddressList() {
        // Shows the loading state before the asynchronous call; addressHandler later replaces it
        // with the list, the cached list or an error.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        GN100Api.getRegion(addressHandler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_individuality:
                // Opens the interest selector; the header is refreshed from preferences the next
                // time onStart runs.
                UIHelper.startInterestSelected(this.getApplicationContext(), false, "", "");
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reading on every start refreshes the header and reloads the list, including after
        // returning from another screen.
        initData();
    }

    public class AddressAdapter extends BaseQuickAdapter<IndividualityAddressResult.ResultBean, BaseViewHolder> {

        public AddressAdapter(List<IndividualityAddressResult.ResultBean> data) {
            super(R.layout.item_address_title, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IndividualityAddressResult.ResultBean item) {
            // The preference is read for each row, so after a pick writes the new id and notifies,
            // the highlight moves; with stored id 5, only the row whose id is 5 gets the accent
            // color.
            int cacheId = AppContext.getIntPref("ADDRESS_ID", 0);
            if (item.getId() == cacheId) {
                helper.setTextColor(R.id.tv_address_title, getResources().getColor(R.color.main_4abdcc));
            } else {
                helper.setTextColor(R.id.tv_address_title, Color.parseColor("#5c6273"));
            }
            helper.setText(R.id.tv_address_title, item.getName());
        }
    }

    /**
     * Every exit tells observers about the current address id. Grade and class ids are added only
     * when INTEREST_ID_CACHE has at least two comma-separated parts.
     */
    @Override
    public void finish() {
        super.finish();
        // Observers get string values: INTEREST_ID_CACHE "3,7,9" gives GRADE_ID "3" and CLASS_ID
        // "7", with the third part ignored, while a single part such as "3" sends ADDRESS_ID
        // alone.
        Map<String,String> map = new HashMap<String, String>();
        map.put("ADDRESS_ID", AppContext.getIntPref("ADDRESS_ID", 0) + "");
        String interest = AppContext.getStringPref("INTEREST_ID_CACHE","");
        if (!TextUtils.isEmpty(interest)){
            String[] interestStr = interest.split(",");
            if (interestStr.length >= 2){
                map.put("GRADE_ID",interestStr[0]);
                map.put("CLASS_ID",interestStr[1]);
            }
        }
        InterestChangeObservable.getInstance().notifyObservers(map);
    }

    static class RetryClickListener implements View.OnClickListener {
        final IndividualityActivity activity;

        RetryClickListener(IndividualityActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.checkNetworkAndLoad();
        }
    }

    /**
     * Callbacks check isFinishing before touching the activity, except the catch branch in
     * onSuccess.
     */
    static class AddressHandler extends TextHttpResponseHandler {
        final IndividualityActivity activity;

        AddressHandler(IndividualityActivity activity, String charset) {
            super(charset);
            this.activity = activity;
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // Transport failures fall back to the cached JSON, and the error state is shown only
            // when no cached result parses.
            if (!activity.isFinishing()) {
                if (!activity.loadAddressFromCache())
                    activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                else
                    activity.emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            try {
                if (!activity.isFinishing()) {
                    Log.d("kpt", "地址数据:" + s);
                    Gson gson = new Gson();
                    IndividualityAddressResult result = gson.fromJson(s, IndividualityAddressResult.class);
                    // Only a parsed reply with code 0 is cached and shown; the raw string is
                    // stored so later failures can replay it through loadAddressFromCache.
                    if (result != null && result.code == 0) {
                        AppContext.putStringPref("INDIVIDUAYLITY_ADDRESS_CACHE", s);
                        activity.showAddressResult(result);
                        activity.emptyLayout.setVisibility(View.GONE);
                    } else {
                        if (!activity.loadAddressFromCache())
                            activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        else
                            activity.emptyLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Reached when parsing or display throws; the empty layout is made visible before
                // the error is set, because an earlier success may have hidden it.
                if (!activity.loadAddressFromCache()) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    static class AddressClickListener extends OnItemClickListener {
        final IndividualityActivity activity;

        AddressClickListener(IndividualityActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position must fall within the last shown result; clicks out of range or with no
            // result are ignored.
            if (activity.addressResult != null && activity.addressResult.getResult() != null && activity.addressResult.getResult().size() - 1 >= position) {
                IndividualityAddressResult.ResultBean resultBean = activity.addressResult.getResult().get(position);
                activity.titleView.setText(resultBean.getName());
                activity.addressId = resultBean.getId();
                // Both preferences are written so finish reports the new id and initData shows the
                // new name on the next start.
                AppContext.putIntPref("ADDRESS_ID", resultBean.getId());
                AppContext.putStringPref("ADDRESS_NAME", resultBean.getName());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
