// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView of Android-PullToRefresh (not served by the
// registry): a PullToRefreshBase around a ListView whose loading views are the ListView's one header row (so
// clicked data rows come at position + 1) and a footer row, neither of them clickable.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The header and footer are plain centred TextViews whose top or bottom padding grows with the
 * pull, where the library shows animated loading layouts. A pull at the end also jumps the list to
 * its last row. An edge is ready when the first or last child sits within the list padding, and an
 * empty list counts as ready at both ends.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView headerView;
    private TextView footerView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        headerView = newLoadingView(context);
        footerView = newLoadingView(context);
        listView.addHeaderView(wrap(headerView), null, false);
        listView.addFooterView(wrap(footerView), null, false);
        return listView;
    }

    private static TextView newLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    private static FrameLayout wrap(TextView view) {
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last == null || (listView.getLastVisiblePosition() >= listView.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    protected void showLoadingView(boolean atStart, CharSequence text, int pulledDistance) {
        TextView view = atStart ? headerView : footerView;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setText(text);
        view.setPadding(padding, padding + (atStart ? pulledDistance : 0), padding,
                padding + (atStart ? 0 : pulledDistance));
        view.setVisibility(View.VISIBLE);
        if (!atStart) {
            getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
        }
    }

    @Override
    protected void hideLoadingViews() {
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }
}
