package com.zallatix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallatix.activity.SplashAty;
import com.zallatix.activity.ToHelpAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbservices.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, points the app at it, gives the device a location and resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        System.setProperty("nrb.server", "http://127.0.0.1:" + server.port());
        setLocation(121.47, 31.23);
        GlobalVarible.cleanData();
        GlobalVarible.USER_TOKENID = "";
        GlobalVarible.IS_AUTO_LOGIN = false;
        GlobalVarible.verifycodeRegistered = false;
        GlobalVarible.CurrentScenseList.clear();
        GlobalVarible.toHelpListInfos.clear();
        GlobalVarible.lifeListInfos.clear();
        GlobalVarible.currentProvinceList.clear();
        StaticVarible.unreadMsgNo = 0;
        StaticVarible.unreadLifeNo = 0;
        UserService.msgList.clear();
        GlobalVarible.currentOriginevalute0List.clear();
        GlobalVarible.currentOriginevalute1List.clear();
        GlobalVarible.currentOriginevalute2List.clear();
        GlobalVarible.currentAbilityList.clear();
    }

    /** Answers still on their way land in this test, not in the next one; then the server stops. */
    @After
    public void stopServer() throws Exception {
        settle();
        server.stop();
        System.clearProperty("nrb.server");
    }

    protected void setLocation(double lon, double lat) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /**
     * Runs the main looper until the app has no request, image load or countdown running and nothing
     * is due: every answer on its way (and what it sets off) has landed. Fails after 10 s.
     */
    protected void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        List<String> busy;
        do {
            looper.idle();
            busy = appThreads();
            if (busy.isEmpty() && looper.isIdle()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        fail("background work still running: " + busy);
    }

    /** Other threads running the app's (or its framework stand-in's) code. */
    private static List<String> appThreads() {
        List<String> busy = new ArrayList<String>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.zallatix.") || c.startsWith("org.kjframe.")) {
                    busy.add(e.getKey().getName() + " in " + frame);
                    break;
                }
            }
        }
        return busy;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent waitForStarted(final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while ((intent = nextStarted()) != null) {
                    if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The class name of the next activity the app started. */
    protected String started() {
        return nextStarted().getComponent().getClassName();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The message of the dialog (latest popup) on screen, or "". */
    protected String popupText() {
        PopupWindow p = popup();
        return p == null || !p.isShowing() ? "" : text(p.getContentView(), R.id.dialog_content);
    }

    /** Taps a button of the latest popup. */
    protected void clickPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The launcher, then the code login screen it opens after 2 s. */
    protected VerifyCodeLoginAty launch() throws Exception {
        start(SplashAty.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start(VerifyCodeLoginAty.class, waitForStarted(VerifyCodeLoginAty.class));
    }

    /** ToHelpAty, where the app lands after a login. */
    protected ToHelpAty landed() throws Exception {
        return start(ToHelpAty.class, waitForStarted(ToHelpAty.class));
    }

    /** Code login on the code login screen: asks for a code, waits until it is sent, logs in with it and lands. */
    protected ToHelpAty codeLogin(VerifyCodeLoginAty screen, String phone) throws Exception {
        settle(); // what was asked before (another user's data, the launcher's) lands before this login
        screen.edittext_phone.setText(phone);
        ShadowToast.reset();
        screen.verifycode_tv.performClick();
        waitFor(() -> "验证码已发送".equals(lastToast()));
        screen.edittext_verifycode.setText(server.lastCode(phone));
        screen.button_login.performClick();
        return landed();
    }

    /** POSTs JSON to the stand-in (GET when json is null), as another device would, and returns the body. */
    protected String api(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/NRBService/mobile/" + path).openConnection();
        if (token != null) {
            c.setRequestProperty("AccessToken", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        InputStream in = c.getInputStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }
}
