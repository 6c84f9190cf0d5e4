// Stand-in for the Umeng analytics SDK's MobclickAgent: reportError writes the error to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", String.valueOf(error));
    }
}
