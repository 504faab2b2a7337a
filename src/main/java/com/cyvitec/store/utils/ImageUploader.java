/*
 * Uploads files, one request per file, from a shared singleton. upload hands the work to a pool of
 * up to three threads. post builds and sends the multipart body with the headers that
 * RequestFactory gives a POST. deliver passes the result text back through a main-thread Handler.
 * The batch counter ties each task to the reset generation it started in, and the executor is
 * created on demand by prepare and discarded by reset.
 */
package com.cyvitec.store.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request.Method;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import app.http.HttpRequest;
import app.http.RequestFactory;
import logging.ErrorLogger;

/**
 * 图片上传：每个文件一次multipart/form-data POST（表单字段file），请求头同RequestFactory（登录令牌token）。
 * 在后台线程上传，结果（响应文本，失败为null）在主线程交给当时设置的回调。
 * reset()丢弃进行中的上传和它们的结果。
 */
public final class ImageUploader {

    public interface UploadCallback {
        /**
         * The server's response text, or null when the upload failed. Called on the main thread.
         */
        void onResult(String json);
    }

    private static final ImageUploader INSTANCE = new ImageUploader();
    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT = 30000;
    /**
     * At most three files upload at once; further calls wait in the pool's queue.
     */
    private static final int THREADS = 3;

    /**
     * Bound to the main looper when the class loads, so results reach the main thread whichever
     * thread called upload.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private UploadCallback callback;
    /**
     * 每次reset加一；旧批次的结果不再交付
     */
    private int batch;

    private ImageUploader() {
    }

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels running uploads and forgets the callback.
     */
    public synchronized void reset() {
        // Incrementing first means that every task already queued or running now carries an
        // outdated batch number.
        batch++;
        if (executor != null) {
            // Interrupts running tasks and drops queued ones; a task that still returns passes its
            // result to deliver, where the changed batch discards it.
            executor.shutdownNow();
            executor = null;
        }
        callback = null;
    }

    /**
     * Starts the upload threads for a new batch (upload also does this when needed).
     */
    public synchronized void prepare() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(THREADS);
        }
    }

    /**
     * Results are delivered by posts to the main thread, so a callback set on the main thread right
     * after the uploads were started gets them all.
     */
    public synchronized void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Uploads the file at filePath under the name fileName (the file's extension is added when
     * fileName has none) to url, on a background thread.
     */
    public void upload(final String filePath, final String fileName, final String url) {
        final int forBatch;
        ExecutorService worker;
        // The batch number and the executor are read under one lock, so a task never runs on one
        // generation's pool under another generation's number.
        synchronized (this) {
            prepare();
            forBatch = batch;
            worker = executor;
        }
        try {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    deliver(forBatch, post(filePath, fileName, url));
                }
            });
        } catch (RejectedExecutionException e) {
            // Reached when a reset shut down the captured pool after the lock was released; the
            // null result carries the old batch number, so it is dropped.
            deliver(forBatch, null);
        }
    }

    private void deliver(final int forBatch, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadCallback target;
                synchronized (ImageUploader.this) {
                    // The batch is compared when this post runs, not when the upload ended, so a
                    // reset in between still suppresses the result.
                    target = forBatch == batch ? callback : null;
                }
                if (target != null) {
                    target.onResult(result);
                }
            }
        });
    }

    private static String post(String filePath, String fileName, String url) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(filePath);
        // Directories and missing paths give null without opening a connection.
        if (!file.isFile()) {
            return null;
        }
        String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        int dot = file.getName().lastIndexOf('.');
        // Adds the file's own extension only when the chosen name has none and the file's dot is
        // not its first character: fileName "avatar" for "/x/a.png" becomes "avatar.png", while
        // "/x/.nomedia" adds nothing.
        if (name.indexOf('.') < 0 && dot > 0) {
            name += file.getName().substring(dot);
        }
        // The type is guessed from the final name, so "a.png" gives "image/png"; an unknown
        // extension falls back to a generic binary type.
        String contentType = URLConnection.guessContentTypeFromName(name);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        String boundary = "----ImageUploader" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            byte[] head = ("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"" + LINE_END
                    + "Content-Type: " + contentType + LINE_END + LINE_END).getBytes("UTF-8");
            byte[] tail = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8");

            HttpRequest request = RequestFactory.createRequest(url, Method.POST);
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Set after the copied headers, so it replaces any Content-Type they carried.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The declared length must match the bytes written exactly, so a file that changes
            // size before the copy finishes makes the request fail with an IOException.
            connection.setFixedLengthStreamingMode(head.length + file.length() + tail.length);

            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                out.write(head);
                copy(in, out);
                out.write(tail);
            } finally {
                in.close();
                out.close();
            }

            int code = connection.getResponseCode();
            // Any status outside 200 to 299 is logged and yields null, and its body is not read.
            if (code < 200 || code >= 300) {
                ErrorLogger.log(new IOException("upload failed: HTTP " + code));
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream response = connection.getInputStream();
            try {
                copy(response, body);
            } finally {
                response.close();
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return after the status check.
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
