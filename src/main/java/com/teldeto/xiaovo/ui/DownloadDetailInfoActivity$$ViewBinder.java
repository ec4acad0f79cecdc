/*
 * Looks up the detail activity's back button, list and empty layout in the given source and
 * assigns them to its package-visible fields; unbind nulls the same three fields so the activity
 * stops holding those views.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class DownloadDetailInfoActivity$$ViewBinder<T extends DownloadDetailInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.go_back, "field 'back'");
    target.back = finder.castView(view, R.id.go_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.list_video_item, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_video_item, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.emptyLayout = null;
  }
}
