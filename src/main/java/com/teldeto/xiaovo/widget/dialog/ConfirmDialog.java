/*
 * Builds a themed confirmation dialog from an optional title, a message or custom content view,
 * and up to two buttons. The Builder only stores values. create() inflates view_confirm_dialog,
 * then fills in or hides each part and returns the dialog without showing it. A button appears
 * only when its label is non-empty. Tapping it calls its listener with the dialog and the matching
 * BUTTON_POSITIVE or BUTTON_NEGATIVE code, then dismisses the dialog.
 */
package com.teldeto.xiaovo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private View contentView;
        /**
         * Read when a button is clicked, not when it is built, but create() attaches a click
         * handler only when the listener is already non-null at that point.
         */
        OnClickListener positiveListener;
        OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog, so one Builder can produce
         * several independent dialogs.
         */
        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.confirm_dialog);
            View layout = inflater.inflate(R.layout.view_confirm_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            
            // An empty or null title hides the title view instead of showing blank text.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }else{
                titleTv.setVisibility(8);
            }
            TextView posbt = (TextView) layout.findViewById(R.id.positive);
            if (!TextUtils.isEmpty(positiveText)) {
                posbt.setText(positiveText);
                // With a label but no listener the button stays visible but has no click handler,
                // so tapping it neither notifies anyone nor dismisses the dialog.
                if (positiveListener != null) {
                    posbt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }

                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positive).setVisibility(View.GONE);
            }

            // set the cancel button
            TextView negbt = (TextView) layout.findViewById(R.id.negative);

            if (!TextUtils.isEmpty(negativeText)) {
                negbt.setText(negativeText);
                if (negativeListener != null) {
                    negbt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negative).setVisibility(View.GONE);
            }

            // The message takes precedence: when both a message and a content view are set, the
            // content view is never added. When neither is set, the message view keeps whatever
            // visibility the layout gives it.
            TextView messageView = ((TextView) layout.findViewById(R.id.message));

            // set the content message
            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                messageView.setVisibility(View.GONE);
                
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Installs the filled-in layout as the dialog's content and returns the dialog
            // unshown; the caller decides when to show it.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
