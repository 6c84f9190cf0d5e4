// Stand-in for the app framework's image loader (org.kjframe): loads a URL's image off the main thread and sets it.
package org.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class KJBitmap {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void display(final View imageView, final String url) {
        if (url == null || url.length() == 0 || !(imageView instanceof ImageView)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) imageView).setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void displayAd(ImageView imageView, String url) {
        display(imageView, url);
    }
}
