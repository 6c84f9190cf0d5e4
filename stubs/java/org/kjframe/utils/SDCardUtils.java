// Stand-in for the app framework's storage helper (org.kjframe).
package org.kjframe.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
