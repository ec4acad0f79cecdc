/*
 * Copies the activity's six layout views into its fields and clears them again. bind looks each
 * one up by id in the source and casts it to the field's type. unbind sets the same six fields to
 * null so the activity no longer holds its views.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.CircleImageView;

public class SettingPassWordActivity$$ViewBinder<T extends SettingPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field in the message raised if the id is not found or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.circle_image, "field 'circleImage'");
    target.circleImage = finder.castView(view, R.id.circle_image, "field 'circleImage'");
    view = finder.findRequiredView(source, R.id.setting_picture, "field 'settingPicture'");
    target.settingPicture = finder.castView(view, R.id.setting_picture, "field 'settingPicture'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
  }

  @Override
  public void unbind(T target) {
    target.circleImage = null;
    target.settingPicture = null;
    target.etPassword = null;
    target.etName = null;
    target.btnComplete = null;
    target.goBack = null;
  }
}
