// Stand-in for the WeChat SDK's WXAPIFactory: the api shares through the installed WeChat app with a plain ACTION_SEND.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            /** Sends the message's title, description and web page URL as text to WeChat. */
            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
                StringBuilder text = new StringBuilder();
                if (msg.title != null) {
                    text.append(msg.title).append('\n');
                }
                if (msg.description != null) {
                    text.append(msg.description).append('\n');
                }
                if (msg.mediaObject instanceof WXWebpageObject) {
                    text.append(((WXWebpageObject) msg.mediaObject).webpageUrl);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WX_PACKAGE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
