/*
 * Shows a two-level interest picker: a one-row horizontal strip of groups and a four-column grid
 * of the items in the group being browsed. setCategoryData must supply the data before initView,
 * which reads the saved "groupId,itemId" preference, flags the saved group and item, and builds
 * both lists starting at the saved group. Tapping a group swaps the grid's data and moves the
 * shared selectedSecond index. Tapping an item flags it, stores its ids and names in preferences
 * and in the ACache store, and closes the activity, first starting the main screen when
 * launchedFromSetup is set.
 */
package com.teldeto.xiaovo.fragment;

import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.ScaleInAnimatorAdapter;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.NewInterestClassResult;
import com.teldeto.xiaovo.util.ACache;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣二级界面
 */

public class InterestDetailsFragmentTwo extends CommonFragment {

    @Bind(R.id.rv_interest_second)
    RecyclerView rvInterestSecond;
    @Bind(R.id.rv_interest_thirdly)
    RecyclerView rvInterestThirdly;

    /**
     * Both adapters are rebuilt on every selectSecondPosition call; the group click handler
     * reaches the grid through thirdAdapter.
     */
    InterestSecondAdapter secondAdapter;
    InterestThirdAdapter thirdAdapter;

    private NewInterestClassResult.ResultBean resultBean;
    private ScaleInAnimatorAdapter secondAnimatorAdapter;
    ScaleInAnimatorAdapter thirdAnimatorAdapter;
    String title = "";
    String subtitle = "";

    private List<String> nullData = new ArrayList<>();
    private List<String> nullData1 = new ArrayList<>();
    private float width;
    /**
     * Index of the group being browsed; it picks the grid's data and the strip button drawn with
     * the hover background.
     */
    int selectedSecond = 0;
    /**
     * Assigned in initData and written on every item tap, so initData must have run before the
     * grid can be tapped.
     */
    ACache cache;
    private int drawableNum = 6;//6中不同颜色的按钮


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest_details_two;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // A missing or empty group list leaves both lists without adapters.
        if (null == resultBean.getData() || 0 == resultBean.getData().size()) {
            return;
        }
        getSaveDate();
        // 选中已保存的一级分类，找不到时选中第一个
        int position = 0;
        // With the saved value "3,17" and the group with id 3 at index 2, that group and its child
        // with id 17 are flagged and position becomes 2.
        for (int i = 0; i < resultBean.getData().size(); i++) {
            final NewInterestClassResult.ResultBean.DataBeanX dataBeanX = resultBean.getData().get(i);
            if (dataBeanX.getId() == saveFirstID) {
                dataBeanX.isSelecter = true;
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    NewInterestClassResult.ResultBean.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getId() == saveSecondID) {
                        dataBean.isSelecter = true;
                        break;
                    }
                }
                position = i;
                break;
            }
        }
        // Falls back to index 0 when no group id matches, including when nothing was saved and
        // saveFirstID is still -1.
        selectSecondPosition(position);
    }

    /**
     * Stay -1 unless getSaveDate parses a stored pair; ids are compared with ==, so -1 matches
     * only an item whose id is -1.
     */
    private int saveFirstID = -1;
    private int saveSecondID = -1;

    private void getSaveDate() {
        String saveStr = AppContext.getStringPref("INTEREST_ID_CACHE", "");
        if (!TextUtils.isEmpty(saveStr)) {
            String[] strings = saveStr.split(",");
            // A value with fewer than two comma parts is ignored; a non-numeric part makes
            // parseInt throw NumberFormatException.
            if (2 <= strings.length) {
                saveFirstID = Integer.parseInt(strings[0]);
                saveSecondID = Integer.parseInt(strings[1]);
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The cache directory is named after the package and sits at the root of external storage.
        cache = ACache.get(new File(Environment.getExternalStorageDirectory().toString() + "/" + getContext().getPackageName()));
        // 获取屏幕相关信息
        width = TDevice.getScreenWidth();
    }

    /**
     * Must run before initView, which dereferences resultBean without a null check.
     */
    public void setCategoryData(NewInterestClassResult.ResultBean ageListResult, String title, String subTitle) {
        this.resultBean = ageListResult;
        this.title = title;
        this.subtitle = subTitle;
    }


    public void selectSecondPosition(int position) {
        this.selectedSecond = position;
        setupSecondLevel();
        // Passing 0, not -1, fills the grid with the group at selectedSecond, not the group at
        // index 0.
        setupThirdLevel(0);
    }

    private void setupThirdLevel(int position) {
        rvInterestThirdly.setLayoutManager(new GridLayoutManager(getContext(), 4));
        thirdAdapter = new InterestThirdAdapter();
        // With -1 the grid stays empty, because getItemCount returns 0 while dataBean is null.
        if (-1 != position) {
            thirdAdapter.setDataBean(resultBean.getData().get(selectedSecond));
        }

        thirdAnimatorAdapter = new ScaleInAnimatorAdapter<>(thirdAdapter, rvInterestThirdly);
        rvInterestThirdly.setAdapter(thirdAnimatorAdapter);
    }


    boolean launchedFromSetup;

    public void setLaunchedFromSetup(boolean b) {
        launchedFromSetup = b;
    }

    private void setupSecondLevel() {
        // One row scrolling sideways; each button's width is set in onBindViewHolder.
        rvInterestSecond.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        secondAdapter = new InterestSecondAdapter();
        secondAdapter.setItems(resultBean.getData());

        secondAnimatorAdapter = new ScaleInAnimatorAdapter<>(secondAdapter, rvInterestSecond);
        rvInterestSecond.setAdapter(secondAnimatorAdapter);
        // Must be set before the strip creates view holders, because the holder constructor
        // attaches a click handler only if a listener is already present.
        secondAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final int position, NewInterestClassResult.ResultBean.DataBeanX dataBeanX) {
                // Tapping the group already shown does nothing.
                if (selectedSecond != position) {
                    thirdAdapter.setDataBean(dataBeanX);
                    thirdAnimatorAdapter.getViewAnimatorAdapter().reset();
                    thirdAnimatorAdapter.notifyDataSetChanged();
                    // The strip is refreshed so the hover background moves. The notify calls only
                    // schedule a rebind, so updating selectedSecond after them still takes effect.
                    secondAdapter.notifyDataSetChanged();
                    selectedSecond = position;
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(int position, NewInterestClassResult.ResultBean.DataBeanX dataBeanX);
    }

    public class InterestSecondAdapter extends RecyclerView.Adapter<InterestSecondAdapter.InterestSecondViewHolder> {

        List<NewInterestClassResult.ResultBean.DataBeanX> items;

        public void setItems(List<NewInterestClassResult.ResultBean.DataBeanX> items) {
            this.items = items;
        }


        @Override
        public InterestSecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_interest_two, parent, false);
            return new InterestSecondViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InterestSecondViewHolder holder, final int position) {
            LinearLayout.LayoutParams params;
            // With a 1080-pixel screen: more than four groups gives 240-pixel buttons, so four and
            // a half show at once. Three groups give 360 pixels each and fill the width.
            if (items.size() > 4) {
                params = new LinearLayout.LayoutParams((int) (width / 4.5), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                    params = new LinearLayout.LayoutParams((int) (width / items.size()), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            holder.container.setLayoutParams(params);
            NewInterestClassResult.ResultBean.DataBeanX item = items.get(position);
            if (item != null) {
                int num = drawableNum;
                if (selectedSecond == position) {
                    // The drawable name cycles through six numbered variants by position: position
                    // 7 gives 7 % 6 + 1 = 2. The browsed group gets the "_hover" variant.
                    int resourceId = getContext().getResources().getIdentifier("interest_select_cir0" + ((position % num) + 1) + "_hover", "drawable", getContext().getPackageName());
                    holder.titleView.setBackgroundResource(resourceId);
                } else {
                    int resourceId = getContext().getResources().getIdentifier("interest_select_cir0" + ((position % num) + 1), "drawable", getContext().getPackageName());
                    holder.titleView.setBackgroundResource(resourceId);
                }
                // The indicator marks the saved group, which can differ from the group being
                // browsed.
                if (item.isSelecter) {
                    holder.indicatorView.setVisibility(View.VISIBLE);
                } else {
                    holder.indicatorView.setVisibility(View.INVISIBLE);
                }
                String str = item.getName();
                // Names longer than two characters are broken after the second, so "ABCD" shows as
                // "AB" over "CD".
                if (2 < str.length()) {
                    StringBuffer sb = new StringBuffer(str);
                    sb.insert(2, "\n");
                    str = sb.toString();
                }
                holder.titleView.setText(str);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class InterestSecondViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;
            private final View container;
            private final ImageView indicatorView;

            public InterestSecondViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                container = view;
                indicatorView = (ImageView) view.findViewById(R.id.roundness_indicator);
                // Holders created while no listener is set never get a click handler.
                if (null != itemClickListener)
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, so the group passed is the one
                            // bound to this holder at that moment.
                            itemClickListener.onItemClick(getAdapterPosition(), items.get(getAdapterPosition()));
                        }
                    });
            }
        }

        OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public class InterestThirdAdapter extends RecyclerView.Adapter<InterestThirdAdapter.InterestThirdViewHolder> {

        NewInterestClassResult.ResultBean.DataBeanX dataBean;

        public InterestThirdAdapter() {

        }

        public void setDataBean(NewInterestClassResult.ResultBean.DataBeanX dataBean) {
            this.dataBean = dataBean;
        }


        @Override
        public InterestThirdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_interest_three, parent, false);
            return new InterestThirdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InterestThirdViewHolder holder, final int position) {
            // Only reached when dataBean is set, because getItemCount returns 0 otherwise.
            NewInterestClassResult.ResultBean.DataBeanX.DataBean bean = dataBean.getData().get(position);
            if (null != bean) {
                holder.titleView.setSelected(bean.isSelecter);
                String str = bean.getName();
                // Names longer than four characters are broken after the fourth.
                if (4 < str.length()) {
                    StringBuffer sb = new StringBuffer(str);
                    sb.insert(4, "\n");
                    str = sb.toString();
                }
                holder.titleView.setText(str);
            }

        }

        @Override
        public int getItemCount() {
            return null != dataBean ? dataBean.getData().size() : 0;
        }

        public class InterestThirdViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;

            public InterestThirdViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaves exactly one flagged item, but only within the group being shown;
                        // flags in other groups are left unchanged.
                        for (int i = 0; i < dataBean.getData().size(); i++) {
                            NewInterestClassResult.ResultBean.DataBeanX.DataBean bean = dataBean.getData().get(i);
                            bean.isSelecter = false;
                            if (i == getAdapterPosition()) {
                                bean.isSelecter = true;
                            }
                        }
                        // The ids and names are read before notifyDataSetChanged, while the holder
                        // still has its adapter position.
                        int serverId = dataBean.getId();
                        int clientId = dataBean.getData().get(getAdapterPosition()).getId();
                        final String clientName = dataBean.getName() + "," + dataBean.getData().get(getAdapterPosition()).getName();
                        // After notifyDataSetChanged the holder has no adapter position until the next layout.
                        notifyDataSetChanged();
                        // The "groupId,itemId" format matches what getSaveDate parses when the
                        // fragment is next shown.
                        AppContext.putStringPref("INTEREST_ID_CACHE", serverId + "," + clientId);
                        AppContext.putStringPref("INTEREST_NAME_CACHE", clientName);
                        cache.put("INTEREST_ID_CACHE", serverId + "," + clientId);
                        cache.put("INTEREST_NAME_CACHE", clientName);
                        // When not opened from setup, the tap only saves the choice and closes the
                        // activity.
                        if (!launchedFromSetup) {
                            getActivity().finish();
                        } else {
                            UIHelper.startMain(getContext(),title,subtitle);
                            getActivity().finish();
                            // 110 is passed along to TDevice.checkWriteStoragePermission. The
                            // first-install flag is cleared in preferences when the check returns
                            // false, and in the cache when it returns true.
                            boolean bool = TDevice.checkWriteStoragePermission(getActivity(), 110);
                            if (!bool) {
                                Log.d("mrk", "权限申请失败");
                                AppContext.putBooleanPref("first_install_app", false);
                            } else {
                                cache.put("first_install_app", Boolean.valueOf(false));
                            }
                        }
                    }
                });
            }
        }
    }

}
