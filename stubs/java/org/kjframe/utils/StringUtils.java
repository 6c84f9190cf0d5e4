// Stand-in for the app framework's string helper (org.kjframe).
package org.kjframe.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
