// Stand-in for the droid-fu library's image loader: fetches images over HTTP on a background
// thread and keeps the decoded bitmaps in a memory cache.
package com.github.droidfu.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    public interface Callback {
        void onImageLoaded(String imageUrl, Bitmap bitmap);
    }

    private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();
    private static ExecutorService sExecutor;
    private static Handler sHandler;

    public static synchronized void initialize(Context context) {
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(3);
            sHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static synchronized void clearCache() {
        CACHE.clear();
    }

    /**
     * Hands the bitmap (null when it cannot be fetched) to the callback on the main thread.
     */
    public static void start(final String imageUrl, final Callback callback) {
        synchronized (ImageLoader.class) {
            if (CACHE.containsKey(imageUrl)) {
                callback.onImageLoaded(imageUrl, CACHE.get(imageUrl));
                return;
            }
        }
        sExecutor.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // Left null: the view keeps showing its progress placeholder.
                }
                final Bitmap result = bitmap;
                synchronized (ImageLoader.class) {
                    if (result != null) {
                        CACHE.put(imageUrl, result);
                    }
                }
                sHandler.post(new Runnable() {
                    public void run() {
                        callback.onImageLoaded(imageUrl, result);
                    }
                });
            }
        });
    }
}
