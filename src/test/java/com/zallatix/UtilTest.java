/*
 * Checks the image, view, date and reward helpers against real bitmaps and the test server.
 * Uploads go through ImageUtil with a MyCallBack whose decryptString the upload helper polls. The
 * helper then parses the stored image's id and url from the answer's data object. QR codes are
 * read back with ZXing to prove the encoded text, and the upload test logs in first to get a
 * token.
 */
package com.zallatix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import com.zallatix.activity.SettingAty;
import com.zallatix.bean.ResponseHistoryTaskBean;
import com.zallatix.common.GlobalVarible;
import com.zallatix.exception.FileSizeTooBigException;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.DateTimeUtil;
import com.zallatix.util.ImageUtil;
import com.zallatix.util.ViewFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

/** ImageUtil, ViewFactory, DateTimeUtil and getReward. */
public class UtilTest extends AppTestCase {

    /**
     * Copies the bitmap's ARGB pixels into a ZXing luminance source, decodes it as a QR code and
     * returns the text.
     */
    private static String decode(Bitmap b) throws Exception {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /** The stored image's answer: id and url. */
    private JsonObject upload(boolean id, Bitmap b) throws Exception {
        NRBPackageBiz.MyCallBack cb = new NRBPackageBiz.MyCallBack();
        if (id) {
            // uploadID and uploadIDPicture take the same arguments, and the boolean chooses
            // between them.
            ImageUtil.uploadID(GlobalVarible.USER_ID, "id.jpg", "1", b, cb);
        } else {
            ImageUtil.uploadIDPicture(GlobalVarible.USER_ID, "pic.jpg", "2", b, cb);
        }
        waitFor(() -> cb.decryptString.length() > 0);
        // An errorNo of 0 marks a stored upload.
        assertEquals(0, cb.errorNo);
        return new JsonParser().parse(cb.decryptString).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void qrCodesEncodeTheStringBlackOnWhite() throws Exception {
        Bitmap plain = ImageUtil.Create2DCode("NRB invite 42", 240);
        assertEquals("NRB invite 42", decode(plain));
        // The corner pixel is white, so the code is drawn with a white margin around it.
        assertEquals(Color.WHITE, plain.getPixel(0, 0));
    }

    @Test
    public void uploadsOneAtATimeRefusesTooBigAndServerStoresTheJpeg() throws Exception {
        start(SettingAty.class);
        UserService.verifycode("13800000001", 1);
        waitFor(() -> server.lastCode("13800000001") != null);
        UserService.codeLogin("13800000001", server.lastCode("13800000001"));
        waitFor(() -> GlobalVarible.USER_TOKENID.length() > 0);
        // Clears the upload-in-progress flag before the first upload.
        ImageUtil.resetUploadingStatus();

        // One row past 1024x512, which the test treats as the largest allowed size.
        Bitmap tooBig = Bitmap.createBitmap(1024, 513, Bitmap.Config.ARGB_8888);
        JsonObject first = upload(false, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        String url = first.get("url").getAsString();
        assertEquals(48, ImageUtil.getBitmap(url).getHeight());
        // The same image sent without a length (chunked) decodes too.
        final byte[] jpeg = new URL(url).openStream().readAllBytes();
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(jpeg);
            ex.close();
        });
        chunked.start();
        try {
            assertEquals(48, ImageUtil.getBitmap("http://127.0.0.1:" + chunked.getAddress().getPort() + "/a.jpg").getHeight());
        } finally {
            chunked.stop(0);
        }
        // An id the server never stored yields null rather than a bitmap.
        assertNull(ImageUtil.getBitmap(url.replace(first.get("id").getAsString() + ".jpg", "999.jpg")));

        // Still uploading: the call returns before it even looks at the size.
        ImageUtil.uploadID("", "id.jpg", "1", tooBig, new NRBPackageBiz.MyCallBack());
        // The earlier upload left the flag set, which is why the call above returned quietly. Once
        // the flag is cleared, the size check runs and throws.
        ImageUtil.resetUploadingStatus();
        try {
            ImageUtil.uploadIDPicture("", "pic.jpg", "2", tooBig, new NRBPackageBiz.MyCallBack());
            fail("1024x513 is past MAX_UPLOADABLESIZE");
        } catch (FileSizeTooBigException expected) {
        }
        // The refused call left no flag set, so uploadID also reaches the size check and throws.
        try {
            ImageUtil.uploadID("", "id.jpg", "1", tooBig, new NRBPackageBiz.MyCallBack());
            fail("1024x513 is past MAX_UPLOADABLESIZE");
        } catch (FileSizeTooBigException expected) {
        }
        // A refused bitmap blocks nothing: 1024x512 is exactly MAX_UPLOADABLESIZE and goes
        // (ocr/idscan stores it too).
        JsonObject second = upload(true, Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888));
        // The ids go up by exactly one, so none of the refused calls stored an image.
        assertEquals(first.get("id").getAsInt() + 1, second.get("id").getAsInt());
        assertEquals(1024, ImageUtil.getBitmap(second.get("url").getAsString()).getWidth());
    }

    @Test
    public void imageHelpers() throws Exception {
        Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // A 4x2 bitmap turned 90 degrees becomes 2x4.
        assertEquals(4, ImageUtil.getRotateBitmap(b, 90).getHeight());

        b.setPixel(0, 0, Color.argb(0, 10, 10, 10));
        b.setPixel(1, 0, Color.argb(255, 200, 100, 0));
        b.setPixel(2, 0, Color.argb(128, 0, 0, 0));
        // changeColor lays the pixels over white. Alpha 0 becomes white, an opaque pixel stays as
        // it is, and black at alpha 128 gives 255 × (255 − 128) / 255 = 127 grey.
        Bitmap white = ImageUtil.changeColor(b);
        assertEquals(Color.WHITE, white.getPixel(0, 0));
        assertEquals(Color.rgb(200, 100, 0), white.getPixel(1, 0));
        assertEquals(Color.rgb(127, 127, 127), white.getPixel(2, 0));

        String dir = app.getCacheDir() + "/w/";
        // The format follows the file extension, case-insensitively. A PNG starts with 0x89 and a
        // JPEG with 0xFF, while an unknown extension leaves an empty file.
        ImageUtil.writeBitmap(dir, "a.png", b);
        ImageUtil.writeBitmap(dir, "a.JPG", b);
        ImageUtil.writeBitmap(dir, "a.gif", b);
        assertEquals((byte) 0x89, Files.readAllBytes(new File(dir, "a.png").toPath())[0]);
        assertEquals((byte) 0xFF, Files.readAllBytes(new File(dir, "a.JPG").toPath())[0]);
        assertEquals(0, new File(dir, "a.gif").length());

        // hdpi has a density of 1.5. So 3 dp × 1.5 = 4.5 rounds to 5 px, and 5 px / 1.5 ≈ 3.33
        // gives 3 dp.
        RuntimeEnvironment.setQualifiers("hdpi");
        assertEquals(5, ImageUtil.dip2px(app, 3));
        assertEquals(3, ImageUtil.px2dip(app, 5));
    }

    @Test
    public void viewFactoryLoadsServedImagesAndShowsTheLocationDialog() throws Exception {
        SettingAty screen = start(SettingAty.class);
        ImageView banner = ViewFactory.getImageView(screen, "http://127.0.0.1:" + server.port() + "/images/a.png");
        // The image loads in the background, so the test waits for the drawable before checking
        // the served image's width.
        waitFor(() -> banner.getDrawable() != null);
        assertEquals(32, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        ViewFactory.showDialogExist(screen);
        PopupWindow dialog = popup();
        assertTrue(dialog.isShowing());
        View v = dialog.getContentView();
        assertEquals("请允许获取定位，并重新开启应用！", ((TextView) v.findViewById(R.id.dialog_content)).getText().toString());
        // A one-button dialog: dialog_ok is hidden and dialog_cancel carries the confirming label.
        assertEquals(View.GONE, v.findViewById(R.id.dialog_ok).getVisibility());
        assertEquals("确定", ((TextView) v.findViewById(R.id.dialog_cancel)).getText().toString());
    }

    @Test
    public void dateFormatsAndReward() throws Exception {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), DateTimeUtil.getCurrDateStr());
        // Round-trips through the pattern yyyy-MM-dd HH:mm:ss. The millisecond form drops the
        // seconds.
        Date d = DateTimeUtil.getFormatDateTime("2024-01-02 03:04:05");
        assertEquals("2024-01-02 03:04:05", DateTimeUtil.getFormatDateTime(d));
        assertEquals("2024-01-02 03:04", DateTimeUtil.getDateStrFromTimeMillion(d.getTime()));

        ResponseHistoryTaskBean.HistoryTaskInfo t = new ResponseHistoryTaskBean().new HistoryTaskInfo();
        // Each pair is an input and its expected getReward. Two decimals are added or padded, a
        // trailing point gets 00, and an empty reward stays empty.
        String[][] cases = {{"5", "5.00"}, {"5.5", "5.50"}, {"5.", "5.00"}, {"5.25", "5.25"}, {"", ""}};
        for (String[] c : cases) {
            t.reward = c[0];
            assertEquals(c[0], c[1], t.getReward());
        }
    }
}
