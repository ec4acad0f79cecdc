/*
 * Finds PlayVideoGuidFragmen's confirm button by id through ButterKnife and casts it to
 * ImageButton, failing with the field name if the view is absent; unbind clears the field.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class PlayVideoGuidFragmen$$ViewBinder<T extends PlayVideoGuidFragmen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.play_video_guid_ok_btn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.play_video_guid_ok_btn, "field 'play_video_guid_ok_btn'"), R.id.play_video_guid_ok_btn, "field 'play_video_guid_ok_btn'");
  }

  @Override public void unbind(T target) {
    target.play_video_guid_ok_btn = null;
  }
}
