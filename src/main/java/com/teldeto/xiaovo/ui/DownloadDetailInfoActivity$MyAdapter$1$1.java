package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

import com.teldeto.xiaovo.bean.CourseVideoSectionBean;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.TLog;

class DownloadDetailInfoActivity$MyAdapter$1$1 implements DialogInterface.OnClickListener {
  final DownloadDetailInfoActivity$MyAdapter$1 clickListener;

  DownloadDetailInfoActivity$MyAdapter$1$1(DownloadDetailInfoActivity$MyAdapter$1 clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Order matters: the database row goes first, then the files, then the list item. The captured
   * position must still index the same row.
   */
  public void onClick(DialogInterface dialog, int which) {
    DownloadDetailInfoActivity.MyAdapter adapter = this.clickListener.adapter;
    // Use the section of the clicked row, not the one last bound in getView
    CourseVideoSectionBean section = adapter.sections.get(this.clickListener.position);
    int sectionId = section.getSectionId();
    String downloadPath = section.getDownloadPath();
    TLog.log("Section_info_ID", sectionId + "");
    adapter.getActivity().dbManager.deleteByPlanId(sectionId);
    // Takes the folder that contains the download path. The "ts" subfolder is removed before the
    // folder itself. A path with no "/" makes substring throw.
    String path = downloadPath.substring(0, downloadPath.lastIndexOf("/"));
    FileUtil.deleteDirectory(path + "/ts/");
    FileUtil.deleteDirectory(path);
    adapter.sections.remove(this.clickListener.position);
    adapter.notifyDataSetChanged();
  }
}
