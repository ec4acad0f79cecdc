/*
 * Generic list adapter over a caller-supplied List that builds every row through CommonViewHolder
 * with one layout and leaves filling the row to the abstract convert.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基本Adapter封装
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end, or a null list, give null.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        // convert gets the item for this position, or null if it is past the list end.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy, and redraws.
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract void convert(CommonViewHolder helper, T item, int position);

}
