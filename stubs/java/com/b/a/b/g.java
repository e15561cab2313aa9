// Stand-in for the Universal Image Loader's ImageLoader (shortened name g): loads the image at an http(s)
// or file URL off the main thread, rounds it if the options say so, sets it into the ImageView on the
// main thread and tells the listener.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g {
    /** The view tag that holds the URL a view waits for, so that a late image does not land in a reused view. */
    private static final int R_TAG = 0x7f0affff;
    private static g sInstance;
    private final ExecutorService mPool = Executors.newFixedThreadPool(3);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(32);
    private h mConfiguration;

    /** getInstance */
    public static synchronized g a() {
        if (sInstance == null) {
            sInstance = new g();
        }
        return sInstance;
    }

    /** init */
    public synchronized void a(h configuration) {
        if (mConfiguration == null) {
            mConfiguration = configuration;
        }
    }

    /** displayImage */
    public void a(String uri, ImageView view, c_2 options) {
        a(uri, view, options, null);
    }

    /** displayImage with a listener */
    public void a(final String uri, final ImageView view, final c_2 options, final com.b.a.b.a.i listener) {
        view.setTag(R_TAG, uri);
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, options);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(view.getTag(R_TAG))) {
                            view.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.a(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri, c_2 options) {
        boolean cached = options != null && options.mCacheInMemory;
        Bitmap bitmap = cached ? mCache.get(uri) : null;
        if (bitmap != null) {
            return bitmap;
        }
        try {
            if (uri == null) {
                return null;
            } else if (uri.startsWith("file://")) {
                bitmap = BitmapFactory.decodeFile(uri.substring("file://".length()));
            } else {
                InputStream in = new URL(uri).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (bitmap != null && options != null && options.mDisplayer != null) {
            bitmap = round(bitmap, options.mDisplayer.mRadius);
        }
        if (bitmap != null && cached) {
            mCache.put(uri, bitmap);
        }
        return bitmap;
    }

    private static Bitmap round(Bitmap source, int radius) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
