/*
 * Binds the four views of the new-password screen to the fragment's @Bind fields, casting three of
 * them to their widget types along the way. unbind nulls the same four fields so the fragment
 * keeps no view references.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class RetrievePwdStepTwoFragment_v2$$ViewBinder<T extends RetrievePwdStepTwoFragment_v2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
        target.etNewPassword = (AutoCompleteTextView) finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
        view = finder.findRequiredView(source, R.id.iv_clear_new_password, "field 'ivClearNewPassword'");
        target.ivClearNewPassword = (ImageView) finder.castView(view, R.id.iv_clear_new_password, "field 'ivClearNewPassword'");
        view = finder.findRequiredView(source, R.id.btn_retrieve, "field 'btnRetrieve'");
        target.btnRetrieve = (TextView) finder.castView(view, R.id.btn_retrieve, "field 'btnRetrieve'");
        // goBack is declared as a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
        target.goBack = view;
    }

    @Override
    public void unbind(T target) {
        // Must clear every field that bind sets, since the fragment reads these fields directly.
        target.etNewPassword = null;
        target.ivClearNewPassword = null;
        target.btnRetrieve = null;
        target.goBack = null;
    }
}
