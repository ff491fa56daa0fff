// Stand-in for the image loader (com.c.a.b.f, a singleton configured once with com.c.a.b.g).
// Loads for real: an http(s) URI is downloaded into the disk cache (com.c.a.a.a.a) and decoded,
// a file path or file:// URI is decoded directly; images may stay in a memory cache. Loading
// runs on background threads and results are delivered on the main thread.
package com.c.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class f {
    private static f instance;

    private g config;
    private com.c.a.a.a.a diskCache;
    private ExecutorService executor;
    private final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
    private final Map<ImageView, String> viewUris = new WeakHashMap<ImageView, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** Configures the loader; only the first configuration counts. */
    public synchronized void a(final g configuration) {
        if (config != null) {
            return;
        }
        config = configuration;
        diskCache = new com.c.a.a.a.a(new File(configuration.context.getCacheDir(), "images"),
                configuration.fileNames);
        LinkedBlockingDeque<Runnable> queue = configuration.lifo
                ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable r) {
                        return super.offerFirst(r);
                    }
                }
                : new LinkedBlockingDeque<Runnable>();
        executor = new ThreadPoolExecutor(configuration.threadCount, configuration.threadCount,
                0L, TimeUnit.MILLISECONDS, queue, new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "image-loader");
                        t.setPriority(configuration.threadPriority);
                        t.setDaemon(true);
                        return t;
                    }
                });
    }

    /** The disk cache. */
    public com.c.a.a.a.a b() {
        return diskCache;
    }

    /** Loads the image and hands it to the callback (on the main thread) when it loaded. */
    public void a(final String uri, final com.c.a.b.a.d callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, false);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(bitmap);
                        }
                    });
                }
            }
        });
    }

    /** Loads the image into the view unless the view was given another URI meanwhile. */
    public void displayImage(final String uri, final ImageView view, final d_2 options) {
        synchronized (viewUris) {
            viewUris.put(view, uri);
        }
        final Bitmap cached;
        synchronized (memoryCache) {
            cached = memoryCache.get(uri);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, options != null && options.cacheInMemory);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean current;
                            synchronized (viewUris) {
                                current = uri.equals(viewUris.get(view));
                            }
                            if (current) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private Bitmap load(String uri, boolean keepInMemory) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        try {
            File file;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                file = diskCache.a(uri);
                if (!file.exists()) {
                    download(uri, file);
                }
            } else {
                file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null && keepInMemory) {
                synchronized (memoryCache) {
                    memoryCache.put(uri, bitmap);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void download(String uri, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + uri);
            }
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            if (!tmp.renameTo(file)) {
                throw new java.io.IOException("cannot store " + file);
            }
        } finally {
            conn.disconnect();
        }
    }
}
