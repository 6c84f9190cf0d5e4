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
        server.setLatestVersion(2, "1.1.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = waitForStarted(VerifyCodeLoginAty.class);
        VerifyCodeLoginAty screen = start(VerifyCodeLoginAty.class, intent);
        assertFalse(screen.isFinishing());
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        // A newer version on the server: the code login screen offers it; 取消 closes the offer.
        waitFor(() -> "您的版本有更新，是否进行更新？".equals(popupText()));
        clickPopup(R.id.dialog_ok);
        assertEquals("", popupText());

        // Started again within a day, with the server gone: the scenes come from the database.
        server.stop();
        GlobalVarible.CurrentScenseList.clear();
        start(SplashAty.class);
        assertEquals(8, GlobalVarible.CurrentScenseList.size());
        assertNotNull(GlobalVarible.CurrentScenseList.get(0).scenename);
    }
}
