/*
 * Binds MineInfoActivity's view fields to views found in a layout, and clears them again. bind
 * looks up each id through the finder as a required view, casts it to the field's declared type
 * and assigns it. unbind nulls the same ten fields so the activity holds no views from the old
 * layout.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.CircleImageView;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class MineInfoActivity$$ViewBinder<T extends MineInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. The description string passed with each id names the target
        // field, so a failed lookup or cast reports which field it was for.
        View view;
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = (RelativeLayout) finder.castView(view, R.id.go_back, "field 'go_back'");
        view = finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'");
        target.phone_number = (TextView) finder.castView(view, R.id.phone_number, "field 'phone_number'");
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
        target.tv_school = (TextView) finder.castView(view, R.id.tv_school, "field 'tv_school'");
        view = finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'");
        target.tv_grade = (TextView) finder.castView(view, R.id.tv_grade, "field 'tv_grade'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
        target.tv_gender = (TextView) finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
        view = finder.findRequiredView(source, R.id.head_img, "field 'head_img'");
        target.head_img = (CircleImageView) finder.castView(view, R.id.head_img, "field 'head_img'");
        // The layout id empty_layout fills the field named empty, so the description names the
        // field rather than the id.
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
        target.empty = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'empty'");
        view = finder.findRequiredView(source, R.id.bt_reset, "field 'bt_reset'");
        target.bt_reset = (Button) finder.castView(view, R.id.bt_reset, "field 'bt_reset'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind set, in the same order, so none of them points into a
        // released layout.
        target.go_back = null;
        target.phone_number = null;
        target.tv_school = null;
        target.tv_grade = null;
        target.tv_nickname = null;
        target.tv_name = null;
        target.tv_gender = null;
        target.head_img = null;
        target.empty = null;
        target.bt_reset = null;
    }
}
