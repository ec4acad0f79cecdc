/*
 * Shows the widget_dialog_home_guide layout in a translucent full-screen window with no title bar,
 * and a click listener on its widget_home_guide view dismisses the dialog.
 */
package com.teldeto.xiaovo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.teldeto.xiaovo.R;

/**
 * Full-screen guide over the home list; a tap anywhere closes it.
 */
public class HomeGuideDialog extends Dialog {

    public HomeGuideDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.widget_dialog_home_guide);
        findViewById(R.id.widget_home_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
