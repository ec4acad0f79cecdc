/*
 * Builds the dialog shown when trial video playback finishes, offering buy, close and an optional
 * VIP action. create() inflates the layout and wires the buy and close buttons in every case. It
 * shows the VIP row only when a VIP listener was set. Each action calls its listener with the
 * dialog and a button code, then dismisses the dialog.
 */
package com.teldeto.xiaovo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;

public class VideoPlayTrailDialog extends Dialog {

    public VideoPlayTrailDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        OnClickListener buyListener;
        OnClickListener closeListener;
        OnClickListener vipListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBuyListener(OnClickListener buyListener) {
            this.buyListener = buyListener;
            return this;
        }

        public Builder setCloseListener(OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder setVipListener(OnClickListener vipListener) {
            this.vipListener = vipListener;
            return this;
        }

        public VideoPlayTrailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final VideoPlayTrailDialog dialog = new VideoPlayTrailDialog(context, R.style.confirm_dialog);
            View layout = inflater.inflate(R.layout.dialog_video_play_trail_finish, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the buy button
            Button buyBt = (Button) layout.findViewById(R.id.dialog_video_play_trail_buy);
            // The buy and close listeners are read only when a button is tapped and are called
            // without a null check, so both must be set before the user can tap them.
            buyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });

            // set the close button
            ImageButton closeBt = (ImageButton) layout.findViewById(R.id.dialog_video_play_trail_close);
            closeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });
            LinearLayout vipLayout = (LinearLayout) layout.findViewById(R.id.dialog_video_play_trail_vip_ll);
            // Unlike the other two actions, VIP visibility is decided here, once. Setting a VIP
            // listener after create() does not reveal the row.
            if (vipListener == null) {
                vipLayout.setVisibility(View.GONE);
            } else {
                vipLayout.setVisibility(View.VISIBLE);
                TextView vipTv = (TextView) layout.findViewById(R.id.dialog_video_play_trail_vip);
                vipTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes -3 as the button code, which keeps it apart from the positive and
                        // negative codes the buy and close buttons send.
                        vipListener.onClick(dialog,-3);
                        dialog.dismiss();
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }

}
