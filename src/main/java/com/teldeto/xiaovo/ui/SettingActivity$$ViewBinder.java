/*
 * Wires the settings screen's views into the fields of a SettingActivity. bind looks up each view
 * by its id in the given source, casts it to the field's declared type and stores it in the
 * target. unbind sets the same eleven fields back to null, so the activity no longer holds those
 * views. bind can only succeed once the layout holds every id, since each lookup is required.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

/**
 * Typed on T extends SettingActivity so that a subclass of the activity can be bound through this
 * same binder.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view and then casts it. The quoted text names the field in
   * the error ButterKnife raises when the id is not in the source, so one absent view stops
   * binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    // The rl_clear_cache row is stored in the field rlSuggestionFeedback, which the activity uses
    // to open the clear-cache dialog.
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlSuggestionFeedback'");
    target.rlSuggestionFeedback = finder.castView(view, R.id.rl_clear_cache, "field 'rlSuggestionFeedback'");
    view = finder.findRequiredView(source, R.id.rl_service_tel, "field 'rlServiceTel'");
    target.rlServiceTel = finder.castView(view, R.id.rl_service_tel, "field 'rlServiceTel'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs'");
    target.rlAboutUs = finder.castView(view, R.id.rl_about_us, "field 'rlAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    // Likewise the iv_update_version_internet_load_switch image goes into the field
    // ivMoveInternetPlaySwitch.
    view = finder.findRequiredView(source, R.id.iv_update_version_internet_load_switch, "field 'ivMoveInternetPlaySwitch'");
    target.ivMoveInternetPlaySwitch = finder.castView(view, R.id.iv_update_version_internet_load_switch, "field 'ivMoveInternetPlaySwitch'");
    view = finder.findRequiredView(source, R.id.iv_move_internet_download_switch, "field 'iv_move_internet_download_switch'");
    target.iv_move_internet_download_switch = finder.castView(view, R.id.iv_move_internet_download_switch, "field 'iv_move_internet_download_switch'");
    view = finder.findRequiredView(source, R.id.tv_video_definition_primary, "field 'tvVideoDefinitionPrimary'");
    target.tvVideoDefinitionPrimary = finder.castView(view, R.id.tv_video_definition_primary, "field 'tvVideoDefinitionPrimary'");
    view = finder.findRequiredView(source, R.id.tv_video_definition_fluency, "field 'tvVideoDefinitionFluency'");
    target.tvVideoDefinitionFluency = finder.castView(view, R.id.tv_video_definition_fluency, "field 'tvVideoDefinitionFluency'");
  }

  /**
   * Clears exactly the set of fields assigned in bind, so none of them points at a view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnLogout = null;
    target.goBack = null;
    target.rlSuggestionFeedback = null;
    target.rlServiceTel = null;
    target.tvTelephone = null;
    target.rlAboutUs = null;
    target.tvCacheSize = null;
    target.ivMoveInternetPlaySwitch = null;
    target.iv_move_internet_download_switch = null;
    target.tvVideoDefinitionPrimary = null;
    target.tvVideoDefinitionFluency = null;
  }
}
