/*
 * Runs each send call's blocking HttpRequest on a shared pool of daemon threads, then posts the
 * outcome through a Handler on the main looper. The callback's onSuccess runs there when execute
 * returns, and onFailure runs there when execute throws HttpException.
 */
package com.oblavik.xutils;

import android.os.Handler;
import android.os.Looper;

import com.oblavik.xutils.exception.HttpException;
import com.oblavik.xutils.http.RequestParams;
import com.oblavik.xutils.http.ResponseInfo;
import com.oblavik.xutils.http.callback.RequestCallBack;
import com.oblavik.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on a background thread and reports the outcome to the callback on the main
 * thread.
 */
public class HttpUtils {

    /**
     * Static, so every HttpUtils instance shares it; a cached pool reuses idle threads and starts
     * new ones when none is free, so concurrent sends do not wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            // count is changed only inside this synchronized method, so the names run HttpUtils
            // #1, #2, ... in creation order.
            Thread thread = new Thread(r, "HttpUtils #" + (++count));
            // Daemon threads do not keep the JVM alive while a request is still running.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper whichever thread constructs the HttpUtils.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this pool thread for the whole request, body upload included.
                    final ResponseInfo<String> responseInfo = new HttpRequest(method, url, params).execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(responseInfo);
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
