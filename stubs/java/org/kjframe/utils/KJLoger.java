// Stand-in for the app framework's logger (org.kjframe).
package org.kjframe.utils;

import android.util.Log;

public class KJLoger {

    public static void debug(String msg) {
        Log.d("KJLoger", String.valueOf(msg));
    }
}
