/*
 * Binds four StudentClassActivity fields to the views with matching ids in the given source, and
 * clears them again on unbind. Each lookup goes through findRequiredView, so a missing id fails
 * with the quoted field name in its message. castView then casts the found view to the type of
 * that field.
 */
package com.teldeto.xiaovo.ui.student_class;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class StudentClassActivity$$ViewBinder<T extends StudentClassActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
        target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
        view = finder.findRequiredView(source, R.id.tv_moth, "field 'tvMoth'");
        target.tvMoth = finder.castView(view, R.id.tv_moth, "field 'tvMoth'");
        view = finder.findRequiredView(source, R.id.go_today, "field 'goToday'");
        target.goToday = finder.castView(view, R.id.go_today, "field 'goToday'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null drops the view references, so the target holds no views after
        // unbind.
        target.goBack = null;
        target.tvMoth = null;
        target.goToday = null;
        target.content = null;
    }
}
