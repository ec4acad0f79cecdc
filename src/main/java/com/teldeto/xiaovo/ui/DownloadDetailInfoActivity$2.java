package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.teldeto.xiaovo.util.UIHelper;

class DownloadDetailInfoActivity$2 implements AdapterView.OnItemClickListener {
  final DownloadDetailInfoActivity activity;

  DownloadDetailInfoActivity$2(DownloadDetailInfoActivity downloadDetailInfoActivity) {
    this.activity = downloadDetailInfoActivity;
  }

  /**
   * Opens the tapped section by its id and name. The index i matches the sorted list shared with
   * the adapter.
   */
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    UIHelper.startNativePlayer(this.activity, String.valueOf(this.activity.sections.get(i).sectionId), this.activity.sections.get(i).sectionName);
    this.activity.adapter.notifyDataSetChanged();
  }
}
