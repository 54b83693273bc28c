// Stand-in for the okhttputils library: runs a built request on okhttp3 and delivers the result on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestCall {

    private final RequestBuilder builder;
    private long connTimeOut, readTimeOut, writeTimeOut;

    RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /** Sends the request in the background; onResponse or onError then runs on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call call;
        try {
            call = client().newCall(builder.request());
        } catch (Exception e) {
            fail(main, callback, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + call.request().url());
                    }
                    // id is always 0 here, whereas okhttputils passes the id given to the
                    // builder's id().
                    final T result = callback.parseNetworkResponse(response, 0);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    fail(main, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.client();
        if (connTimeOut <= 0 && readTimeOut <= 0 && writeTimeOut <= 0) {
            return client;
        }
        OkHttpClient.Builder timed = client.newBuilder();
        if (connTimeOut > 0) {
            timed.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            timed.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            timed.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        return timed.build();
    }

    private static void fail(Handler main, final Callback<?> callback, final Call call, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
