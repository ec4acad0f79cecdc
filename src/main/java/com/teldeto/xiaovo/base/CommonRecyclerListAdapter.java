/*
 * RecyclerView adapter that keeps its items in a list and can add one footer row showing a load
 * status. The row count is the item count plus one when hasFooter is true and the status is -1, 0,
 * 1, 2 or 5. The position equal to the item count gets the footer view type. Subclasses create and
 * bind the item rows. Binding the footer stores its holder, and the show methods all write to that
 * most recently bound holder.
 */
package com.teldeto.xiaovo.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;

import java.util.LinkedList;
import java.util.List;

/**
 * 带底部状态栏的RecyclerView适配器
 */
public abstract class CommonRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {

    /**
     * Every change rebinds all rows, which redraws the footer. Status 0 shows no data, 1 loading,
     * 2 no more and 5 failed; any other value hides the footer layout.
     */
    public void setFooterStatus(int status) {
        this.footerStatus = status;
        notifyDataSetChanged();
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    private static final int VIEW_TYPE_FOOTER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Starts at -1: with hasFooter true the footer row exists but its layout is hidden.
     */
    private int footerStatus = -1;

    /**
     * A LinkedList, so get(position) walks from an end and costs more for middle positions.
     */
    private final List<T> items = new LinkedList<>();

    private int loadingTextId = R.string.loading;
    private int noMoreTextId = R.string.loading_no_more;
    private int failedTextId = R.string.loading_failed_no_click;
    private int noDataTextId = R.string.no_data;
    private int networkErrorTextId = R.string.network_error;

    protected abstract boolean hasFooter();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_footer_status, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            viewHolder = createItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            // The holder is stored before the switch because the show methods below read
            // footerHolder, not the holder argument.
            footerHolder = (FooterViewHolder) holder;
            switch (getFooterStatus()) {
                case 0:
                    showNoData();
                    break;
                case 1:
                    showLoading();
                    break;
                case 2:
                    showNoMore();
                    break;
                case 5:
                    showFailed();
                    break;
                default:
                    hideFooter();
                    break;
            }
        } else {
            bindItemViewHolder((VH) holder, position);
        }
    }

    private FooterViewHolder footerHolder;

    private void showNoData() {
        footerHolder.footerLayout.setVisibility(View.VISIBLE);
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerText.setVisibility(View.VISIBLE);
        footerHolder.footerText.setText(noDataTextId);
    }

    private void showLoading() {
        // An empty text makes showFooterText use loadingTextId.
        showFooterText("");
    }

    private void showFooterText(String text) {
        footerHolder.footerLayout.setVisibility(View.VISIBLE);
        footerHolder.progressBar.setVisibility(View.VISIBLE);
        footerHolder.footerText.setVisibility(View.VISIBLE);

        if (StringUtil.isEmpty(text)) {
            footerHolder.footerText.setText(loadingTextId);
        } else {
            footerHolder.footerText.setText(text);
        }
    }

    private void showFailed() {
        footerHolder.footerLayout.setVisibility(View.VISIBLE);
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerText.setVisibility(View.VISIBLE);

        // Without a connection the network error text replaces the generic failure text.
        if (TDevice.hasInternet()) {
            footerHolder.footerText.setText(failedTextId);
        } else {
            footerHolder.footerText.setText(networkErrorTextId);
        }
    }

    private void showNoMore() {
        footerHolder.footerLayout.setVisibility(View.VISIBLE);
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.footerText.setVisibility(View.VISIBLE);

        if (TDevice.hasInternet()) {
            footerHolder.footerText.setText(failedTextId);
        } else {
            footerHolder.footerText.setText(networkErrorTextId);
        }

        footerHolder.footerText.setText(noMoreTextId);
    }

    private void hideFooter() {
        footerHolder.footerLayout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        int count;
        // Example: 10 items with hasFooter true gives 11 rows for status -1, 0, 1, 2 or 5, and 10
        // for any other status such as 3.
        if (!hasFooter()) {
            count = getDataCount();
        } else {
            switch (getFooterStatus()) {
                case -1:
                case 0:
                case 1:
                case 2:
                case 5:
                    count = getDataCount() + 1;
                    break;
                default:
                    count = getDataCount();
                    break;
            }
        }
        return count;
    }

    public T getItem(int position) {
        // A position past the end, such as the footer's, returns null instead of throwing.
        return position > items.size()-1 ? null : items.get(position);
    }

    /**
     * Neither this nor addItems or clearItems notifies the RecyclerView; callers must notify, for
     * example through setFooterStatus.
     */
    public void setItems(List<T> dataSet) {
        clearItems();
        addItems(dataSet);
    }

    public void addItems(List<T> items) {
        // A null list is ignored.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the item count is the footer, so the footer must be last and
        // at most one.
        return (position == getDataCount()) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever earlier items are added or removed.
        return position;
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(VH holder, int position);

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout footerLayout;
        public final ProgressBar progressBar;
        public final TextView footerText;

        /**
         * The footer layout must contain the ids list_item_footer, progressbar and text; the show
         * methods use these fields without null checks.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.list_item_footer);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            footerText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
