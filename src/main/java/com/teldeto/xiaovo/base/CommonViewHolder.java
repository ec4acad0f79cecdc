/*
 * View holder for adapter-style lists. It inflates a row layout once, tags the row view with
 * itself, and caches child views by id. get either inflates a new row or returns the holder tagged
 * on a recycled convertView with its position updated. findView checks the SparseArray first and
 * calls findViewById only on a miss, storing what it finds. The setters return the holder, so
 * calls can be chained.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder {

    public int mPosition;
    private SparseArray<View> mViews;
    private View mConvertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back to recover the holder from a recycled row.
        mConvertView.setTag(this);
    }


    /**
     * 拿到一个ViewHolder对象
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled convertView returns its tagged holder, with mPosition updated to the new
        // position.
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        } else {
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The first lookup for an id walks the view tree; later lookups are answered from the
            // SparseArray.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        return (T) view;
    }


    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public CommonViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

    public CommonViewHolder setText2(int viewId, String text) {
        // findView's cast is unchecked, so an id that belongs to a view that is not a TextView
        // throws ClassCastException on this assignment.
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        return setTextColor2(viewId, color);
    }

    public CommonViewHolder setTextColor2(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }


}
