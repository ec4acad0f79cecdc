/*
 * List adapter that shows entity rows from a subclass plus an optional status footer as one extra
 * last row. The status field, set by callers, decides both whether getCount adds the footer row
 * and which footer state getView draws: no data, loading, no more, failed or hidden. The footer
 * holder is created or reused in getView and then used by the private show methods, so a footer
 * state appears only once the footer row is drawn. Subclasses decide through isFooterEnabled
 * whether the footer exists at all.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.Entity;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般的简单的Adapter
 *
 *
 */
public abstract class CommonListAdapter<T extends Entity> extends BaseAdapter {

    private static final String TAG = CommonListAdapter.class.getCanonicalName();
    private LayoutInflater inflater;
    /**
     * Holder of the footer row most recently drawn; null until getView first reaches the footer
     * position, so getFooterView returns null before then.
     */
    private FooterViewHolder footerViewHolder;
    /**
     * Codes used here: -1 initial, 0 no data, 1 loading, 2 no more, 5 failed; any other value
     * removes the footer row from the count.
     */
    protected int status = -1;
    /**
     * Starts as an empty list so size and append calls work before setItems.
     */
    protected List<T> items = new ArrayList<T>();
    /**
     * Footer strings are protected fields so a subclass can swap in its own resources.
     */
    protected int loadingTextRes = R.string.loading;
    protected int noMoreTextRes = R.string.loading_no_more;
    protected int failedTextRes = R.string.loading_failed_no_click;
    protected int noDataTextRes = R.string.no_data;
    protected int networkErrorTextRes = R.string.network_error;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public void setStatus(int status) {
        this.status = status;
        // Notifying makes the list recount, which can add or drop the footer row.
        notifyDataSetChanged();
    }

    public int getStatus() {
        return this.status;
    }

    public int getDataSize() {
        return this.items.size();
    }

    public View getFooterView() {
        return isFooterEnabled() && footerViewHolder != null ? footerViewHolder.container : null;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference, and appendItems and clearItems later change that same
        // list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {

        // Null or empty input adds nothing but still notifies.
        if (this.items != null && items != null && !items.isEmpty()) {

            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    protected LayoutInflater getInflater(Context context) {
        // Cached from the first context passed; later contexts are ignored.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    /**
     * 显示无数据文本
     */
    private void showNoDataFooter() {
        footerViewHolder.container.setVisibility(View.VISIBLE);
        footerViewHolder.progressBar.setVisibility(View.GONE);
        footerViewHolder.textView.setVisibility(View.VISIBLE);
        footerViewHolder.textView.setText(noDataTextRes);
    }

    /**
     * 显示加载文本
     */
    private void showLoadingFooter() {
        // An empty text makes showFooterWithText fall back to loadingTextRes.
        showFooterWithText("");
    }

    private void showFooterWithText(String text) {
        footerViewHolder.container.setVisibility(View.VISIBLE);
        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
        footerViewHolder.textView.setVisibility(View.VISIBLE);
        if (StringUtil.isEmpty(text)) {
            footerViewHolder.textView.setText(loadingTextRes);
        } else {
            footerViewHolder.textView.setText(text);
        }
    }

    /**
     * 显示加载失败文本
     */
    private void showFailedFooter() {
        footerViewHolder.container.setVisibility(View.VISIBLE);
        footerViewHolder.progressBar.setVisibility(View.GONE);
        footerViewHolder.textView.setVisibility(View.VISIBLE);
        //基于网络状态做提示
        if (TDevice.hasInternet()) {
            footerViewHolder.textView.setText(failedTextRes);
        } else {
            footerViewHolder.textView.setText(networkErrorTextRes);
        }
    }

    /**
     * 显示没有更多数据文本
     */
    private void showNoMoreFooter() {
        footerViewHolder.container.setVisibility(View.VISIBLE);
        footerViewHolder.progressBar.setVisibility(View.GONE);
        footerViewHolder.textView.setVisibility(View.VISIBLE);
        //基于网络状态做提示
        if (TDevice.hasInternet()) {
            footerViewHolder.textView.setText(failedTextRes);
        } else {
            footerViewHolder.textView.setText(networkErrorTextRes);
        }
        footerViewHolder.textView.setText(noMoreTextRes);
    }

    /**
     * 隐藏底部
     */
    private void hideFooter() {
        // Only the container is hidden; with status -1 the row still counts in getCount.
        footerViewHolder.container.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Footer row is type 0, data rows type 1; e.g. 3 items put the footer at position 3. With
        // the footer disabled no position reaches the data size, so every row is type 1.
        return (position == getDataSize()) ? 0 : 1;
    }

    @Override
    public int getCount() {
        if (!isFooterEnabled())
            return getDataSize();

        // For example, 3 items with status 1 give a count of 4; with status 3 the count stays 3.
        switch (getStatus()) {
            case -1:
            case 0:// noDataFooter
            case 1://loadingFooter
            case 2:// noMoreFooter
            case 5:// failedFooter
                return getDataSize() + 1;
            default:
                return getDataSize();
        }
    }

    public T getItemAt(int position) {
        // Past the end, such as the footer position, returns null.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TLog.logDebug(TAG, "getView position = " + position + " , type = " + getItemViewType(position));

        if (getItemViewType(position) == 0) {
            // A recycled view is reused only if it was built as a footer; a data row offered here
            // is dropped and a fresh footer inflated.
            if (view != null && view.getTag() != null && view.getTag() instanceof FooterViewHolder) {
                footerViewHolder = (FooterViewHolder) view.getTag();
            } else {
                // Inflated without a parent, so the footer layout root's layout parameters are not
                // applied.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_status, null);
                footerViewHolder = new FooterViewHolder(view);
                view.setTag(footerViewHolder);
            }

            // Status -1 falls to default, so the footer row is counted but its container hidden.
            switch (getStatus()) {

                case 0:
                    showNoDataFooter();
                    break;

                case 1: //正在加载
                    showLoadingFooter();
                    break;

                case 2://没有更多
                    showNoMoreFooter();
                    break;

                case 5://加载不成功
                    showFailedFooter();
                    break;

                default:
                    hideFooter();
                    break;
            }

        } else {
            // A negative position is clamped to 0 before asking the subclass.
            int dataPosition = position < 0 ? 0 : position;
            view = getItemView(dataPosition, view, parent);
        }
        return view;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * When false, the footer row is never counted, status is ignored and getFooterView returns
     * null.
     */
    protected abstract boolean isFooterEnabled();


    /**
     * Caches the footer's container, progress bar and text view so status changes skip view
     * lookups.
     */
    public static class FooterViewHolder {
        public final LinearLayout container;
        public final ProgressBar progressBar;
        public final TextView textView;

        public FooterViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.list_item_footer);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            textView = (TextView) view.findViewById(R.id.text);
        }
    }
}
