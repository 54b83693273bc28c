// Stand-in for the okhttputils library (not served): get()/post() request builders handing on to okhttp3.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;

    /** A GET request: its params go into the query. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    /** A POST request: its params are sent as a form. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** Made on first use, so the trust store and hosts settings of the JVM are in place by then. */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
