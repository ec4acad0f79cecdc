// Stand-in for com.umeng.socialize.controller.UMSocialService of the Umeng share SDK (not served by any registry), a
// plain stand-in: postShare hands the share content to the platform's client app as a text share, reporting
// 200 when the client took it and 40000 when there is no handler or no client, as the SDK's status codes do.
package com.umeng.socialize.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        UMSsoHandler handler = config.getSsoHandler(platform);
        int statusCode = 40000;
        if (handler != null && shareMedia != null) {
            // Only the title, text and link go out, as plain text. The share image, which the SDK
            // would post, is dropped.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .setPackage(handler.getClientPackage())
                    .putExtra(Intent.EXTRA_SUBJECT, shareMedia.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, shareMedia.getShareContent() + " " + shareMedia.getTargetUrl());
            try {
                context.startActivity(intent);
                statusCode = 200;
            } catch (ActivityNotFoundException e) {
                statusCode = 40000;
            }
        }
        listener.onComplete(platform, statusCode, entity);
    }
}
