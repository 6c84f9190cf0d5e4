// Stand-in for the app framework's Application base (org.kjframe): keeps the application and the current activity.
package org.kjframe;

import android.app.Application;

public class AppContext extends Application {

    public static AppContext mApplication;

    static KJActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    /** The activity last created or resumed. */
    public static KJActivity getCurrentActivity() {
        return currentActivity;
    }
}
