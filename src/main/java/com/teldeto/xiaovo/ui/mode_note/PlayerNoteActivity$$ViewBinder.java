/*
 * Connects the four @Bind views of PlayerNoteActivity. bind looks up each view by ID in the source
 * and stores it, cast to the field's type, in the matching field. unbind clears those fields.
 */
package com.teldeto.xiaovo.ui.mode_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class PlayerNoteActivity$$ViewBinder<T extends PlayerNoteActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an ID is missing from the
     * layout, so all four views must exist in the source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_player_note_tab, "field 'llPlayerNoteTab'");
        target.llPlayerNoteTab = finder.castView(view, R.id.ll_player_note_tab, "field 'llPlayerNoteTab'");
        view = finder.findRequiredView(source, R.id.tv_tab_student_note, "field 'tvTabStudentNote'");
        target.tvTabStudentNote = finder.castView(view, R.id.tv_tab_student_note, "field 'tvTabStudentNote'");
        view = finder.findRequiredView(source, R.id.tv_tab_teacher_note, "field 'tvTabTeacherNote'");
        target.tvTabTeacherNote = finder.castView(view, R.id.tv_tab_teacher_note, "field 'tvTabTeacherNote'");
        view = finder.findRequiredView(source, R.id.iv_player_note_close, "field 'ivPlayerNoteClose'");
        target.ivPlayerNoteClose = finder.castView(view, R.id.iv_player_note_close, "field 'ivPlayerNoteClose'");
    }

    /**
     * Setting the fields to null drops the activity's references to the views.
     */
    @Override
    public void unbind(T target) {
        target.llPlayerNoteTab = null;
        target.tvTabStudentNote = null;
        target.tvTabTeacherNote = null;
        target.ivPlayerNoteClose = null;
    }
}
