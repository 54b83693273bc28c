// Stand-in for the okhttputils library: base of the callbacks that RequestCall.execute takes.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * okhttputils' Callback also has onBefore and onAfter hooks, which are absent here.
 */
public abstract class Callback<T> {

    /** Runs on the background thread with a successful response; its result goes to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread. call is null when the request could not be built (e.g. a bad url). */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread. */
    public abstract void onResponse(T response, int id);
}
