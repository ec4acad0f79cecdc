package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

class DownloadDetailInfoActivity$MyAdapter$1$2 implements DialogInterface.OnClickListener {
  final DownloadDetailInfoActivity$MyAdapter$1 clickListener;

  DownloadDetailInfoActivity$MyAdapter$1$2(DownloadDetailInfoActivity$MyAdapter$1 clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * The cancel button only dismisses the dialog and deletes nothing.
   */
  public void onClick(DialogInterface dialog, int which) {
  }
}
