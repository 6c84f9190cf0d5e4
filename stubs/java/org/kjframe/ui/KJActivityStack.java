// Stand-in for the app framework's activity stack (org.kjframe): finishes every open activity.
package org.kjframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KJActivityStack {

    private static final KJActivityStack INSTANCE = new KJActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static KJActivityStack create() {
        return INSTANCE;
    }

    public void addActivity(Activity aty) {
        activities.add(aty);
    }

    public void removeActivity(Activity aty) {
        activities.remove(aty);
    }

    public void finishAllActivity() {
        for (Activity aty : new ArrayList<Activity>(activities)) {
            aty.finish();
        }
        activities.clear();
    }
}
