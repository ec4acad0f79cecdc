package com.teldeto.xiaovo.ui;

import android.view.View;

import com.teldeto.xiaovo.util.DialogUtil;

class DownloadDetailInfoActivity$MyAdapter$1 implements View.OnClickListener {
  final int position;
  final DownloadDetailInfoActivity.MyAdapter adapter;

  DownloadDetailInfoActivity$MyAdapter$1(DownloadDetailInfoActivity.MyAdapter myAdapter, int i) {
    this.adapter = myAdapter;
    this.position = i;
  }

  /**
   * Asks for confirmation first. Deletion happens only in the confirm handler, which uses the
   * position captured at bind time.
   */
  public void onClick(View view) {
    DialogUtil.createConfirmDialog(true, this.adapter.getActivity(), null, "确定删除该课程的下载内容吗？", "确定", "取消",
        new DownloadDetailInfoActivity$MyAdapter$1$1(this), new DownloadDetailInfoActivity$MyAdapter$1$2(this));
  }
}
