package com.teldeto.xiaovo.ui;

import com.teldeto.xiaovo.bean.CourseVideoSectionBean;

import java.util.Comparator;

class DownloadDetailInfoActivity$1 implements Comparator {
  final DownloadDetailInfoActivity activity;

  DownloadDetailInfoActivity$1(DownloadDetailInfoActivity downloadDetailInfoActivity) {
    this.activity = downloadDetailInfoActivity;
  }

  public int compare(Object arg0, Object arg1) {
    return compareSections((CourseVideoSectionBean) arg0, (CourseVideoSectionBean) arg1);
  }

  /**
   * Never returns 0, even for equal ids. A sort that checks comparator consistency may reject
   * lists that contain duplicate ids.
   */
  public int compareSections(CourseVideoSectionBean section1, CourseVideoSectionBean section2) {
    return section1.getSectionId() > section2.getSectionId() ? 1 : -1;
  }
}
