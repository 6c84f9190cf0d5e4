// Stand-in for the Tencent QQ SDK's Tencent: shares through the installed QQ app with a plain ACTION_SEND.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Context context;
    private final String openId = UUID.randomUUID().toString();

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    /** There is no QQ login here: the session counts as valid, and only an installed QQ gives an open id. */
    public boolean isSessionValid() {
        return true;
    }

    public String getOpenId() {
        return isQQInstalled() ? openId : null;
    }

    /** Sends title, summary and targetUrl as text to QQ; onComplete gets an empty JSONObject. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled()) {
            listener.onError(new UiError(-1, "该应用未安装", null));
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"title", "summary", "targetUrl"}) {
            String value = params.getString(key);
            if (value != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(value);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        listener.onComplete(new JSONObject());
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
