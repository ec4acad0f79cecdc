/*
 * Shows a guide screen from fragment_play_video_guid whose one button, when tapped, sends a
 * broadcast with the action "PlayVideoGuidClose" through the host activity. Closing is left to
 * whatever receiver is registered for that action.
 */
package com.teldeto.xiaovo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.CommonFragment;

public class PlayVideoGuidFragmen extends CommonFragment {
    @Bind(R.id.play_video_guid_ok_btn)
    ImageButton play_video_guid_ok_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_guid;
    }

    @Override
    public void initView(View view) {
        play_video_guid_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("PlayVideoGuidClose");
                getActivity().sendBroadcast(intent);
            }
        });
    }
}
