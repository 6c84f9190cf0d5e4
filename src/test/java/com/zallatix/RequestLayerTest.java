/*
 * Tests the request layer against a one-route local HTTP server whose status and body each test
 * sets. It checks the JSON AccessSign header that every request carries, and how MyCallBack turns
 * answers and failures into errcode fields, toasts and screen callbacks. The server's handler
 * thread records the header into a volatile field that the helpers poll with waitFor. The @After
 * hook settles pending work before it stops the server.
 */
package com.zallatix;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zallatix.activity.NRBBaseAty;
import com.zallatix.activity.SettingAty;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** NRBPackageBiz: the AccessSign header, MyCallBack's errcode and failure handling. */
public class RequestLayerTest extends AppTestCase {

    /**
     * Started by useTinyServer in each test that needs it. A test that stops it early sets it to
     * null, so stopTiny does not stop it a second time.
     */
    private HttpServer tiny;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile. The same
     * holds for body and sign.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private volatile String sign;

    /** A tiny server answering every request with status/body and keeping the AccessSign it got. */
    private void useTinyServer() throws IOException {
        // Port 0 lets the system pick a free port. The port is read back from getAddress to build
        // the nrb.server property these tests route requests through.
        tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tiny.createContext("/", ex -> {
            sign = ex.getRequestHeaders().getFirst("AccessSign");
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        tiny.start();
        System.setProperty("nrb.server", "http://127.0.0.1:" + tiny.getAddress().getPort());
    }

    @After
    public void stopTiny() throws Exception {
        settle(); // runs before AppTestCase's @After: the last answer comes from the tiny server, not a refused connection
        if (tiny != null) {
            tiny.stop(0);
        }
    }

    private NRBPackageBiz.AccessSignClass sentSign() throws Exception {
        sign = null;
        NRBPackageBiz.verifyCode("13800000002", 1, new NRBPackageBiz.MyCallBack());
        // sign is cleared first so that the wait sees this request's header and not the previous
        // one.
        waitFor(() -> sign != null);
        return new Gson().fromJson(sign, NRBPackageBiz.AccessSignClass.class);
    }

    private String toastAfter(int st, String b) throws Exception {
        status = st;
        body = b;
        // Reset so lastToast cannot return a toast left over from an earlier request.
        ShadowToast.reset();
        NRBPackageBiz.verifyCode("13800000002", 1, new NRBPackageBiz.MyCallBack());
        waitFor(() -> lastToast() != null);
        return lastToast();
    }

    @Test
    public void accessSignCarriesTheLocationOrMinus200() throws Exception {
        useTinyServer();
        body = "{\"errcode\":0,\"errtext\":\"\"}";
        GlobalVarible.USER_ID = "10001";
        NRBPackageBiz.AccessSignClass s = sentSign();
        assertEquals(121.47, s.longitude, 1e-9);
        assertEquals(31.23, s.latitude, 1e-9);
        assertEquals("10001", s.userid);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last known fix, the header falls back to -200 for both coordinates, as the
        // asserts below require.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        s = sentSign();
        assertEquals(-200.0, s.longitude, 0);
        assertEquals(-200.0, s.latitude, 0);
    }

    @Test
    public void myCallBackReadsErrcodeAndToastsEachFailure() throws Exception {
        useTinyServer();
        NRBBaseAty screen = start(SettingAty.class);
        List<Integer> whats = new ArrayList<Integer>();
        // Collects each code the request layer passes to the current screen's mCallBack. Only the
        // refused connection at the end adds one, 404.
        screen.mCallBack = whats::add;

        body = "{\"errcode\":7,\"errtext\":\"出错了\"}";
        NRBPackageBiz.MyCallBack cb = new NRBPackageBiz.MyCallBack();
        NRBPackageBiz.verifyCode("13800000002", 1, cb);
        // A non-empty decryptString shows that the answer has been read, so errorNo and
        // errorMessage are set by then.
        waitFor(() -> cb.decryptString.length() > 0);
        assertEquals(7, cb.errorNo);
        assertEquals("出错了", cb.errorMessage);

        // Status 200 with a body that is not JSON gives the parse-error toast. Both 408 and 500
        // give the timeout toast with the body appended, while 403 reports the code and the body.
        assertEquals("服务器返回信息解析出错，请重试！", toastAfter(200, "<html>oops</html>"));
        assertEquals("网络连接超时，请重试！slow", toastAfter(408, "slow"));
        assertEquals("网络连接超时，请重试！boom", toastAfter(500, "boom"));
        assertEquals("请求错误!错误码:403!错误信息:no", toastAfter(403, "no"));
        assertTrue(whats.isEmpty());

        // With the server gone the connection is refused, the one failure here that both shows a
        // toast and calls mCallBack.
        tiny.stop(0);
        tiny = null;
        assertTrue(toastAfter(200, "").startsWith("网络连接不正确，请检查网络连接！"));
        assertEquals("[404]", whats.toString());
    }
}
