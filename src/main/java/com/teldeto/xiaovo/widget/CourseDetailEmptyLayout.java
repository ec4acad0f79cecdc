package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty layout of the course detail screen and its tabs. As in EmptyLayout, its click reaches
 * the layout click listener as the view R.id.btn_reload, which those screens switch on.
 */
public class CourseDetailEmptyLayout extends EmptyLayout {

    public CourseDetailEmptyLayout(Context context) {
        super(context);
    }

    /**
     * Adds nothing of its own; the state types and click routing all come from EmptyLayout.
     */
    public CourseDetailEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
