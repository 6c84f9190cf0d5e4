package com.zallatix;

import android.content.Intent;
import android.os.Looper;

import com.zallatix.activity.SplashAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.common.GlobalVarible;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher fetches the scene catalog, then shows the code login; a second start reads the cache. */
public class AppStartTest extends AppTestCase {

    @Test
    public void startFetchesScenesThenShowsCodeLoginAndCachesScenes() throws Exception {
        start(SplashAty.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GlobalVarible.CurrentScenseList.size() == 8;
            }
        });
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = waitForStarted(VerifyCodeLoginAty.class);
        VerifyCodeLoginAty screen = start(VerifyCodeLoginAty.class, intent);
        assertFalse(screen.isFinishing());
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());

        // Started again within a day, with the server gone: the scenes come from the database.
        server.stop();
        GlobalVarible.CurrentScenseList.clear();
        start(SplashAty.class);
        assertEquals(8, GlobalVarible.CurrentScenseList.size());
        assertNotNull(GlobalVarible.CurrentScenseList.get(0).scenename);
    }
}
