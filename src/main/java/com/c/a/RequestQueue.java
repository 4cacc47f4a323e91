package com.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application's queue of server requests: each runs on a background thread and its result is
 * handed to the main thread, unless {@link Requests.Pending#cancel(RequestQueue)} cancelled it
 * first.
 */
public class RequestQueue {
    private static RequestQueue queue;

    public interface Listener {
        void onResponse(String body);

        void onError(Exception e);
    }

    private final Context application;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Raised by each cancel; a result of a request queued under an older value is dropped. */
    int generation = 0;

    private RequestQueue(Context application) {
        this.application = application;
    }

    public static synchronized RequestQueue getInstance(Context context) {
        // A new application context replaces the queue, so a cancel on the new queue does not
        // reach requests queued on the old one.
        if (queue == null || queue.application != context.getApplicationContext()) {
            queue = new RequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** Queues a GET of url. */
    public void get(String url, Listener listener) {
        // Taken when queued, not when the task runs, so a cancel between queueing and delivery
        // drops the result.
        int queuedUnder = generation;
        executor.execute(() -> {
            try {
                String body = read(url);
                deliver(queuedUnder, () -> listener.onResponse(body));
            } catch (IOException e) {
                deliver(queuedUnder, () -> listener.onError(e));
            }
        });
    }

    /** Runs result on the main thread, unless the queue was cancelled since the request was queued. */
    private void deliver(int queuedUnder, Runnable result) {
        handler.post(() -> {
            // Compared on the main thread just before the listener runs, so a cancel made earlier
            // on that thread drops it.
            if (queuedUnder == generation) {
                result.run();
            }
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200, even another 2xx, ends in onError with a message such as "HTTP
            // 401".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // In finally, so the connection is released on errors too.
            connection.disconnect();
        }
    }
}
