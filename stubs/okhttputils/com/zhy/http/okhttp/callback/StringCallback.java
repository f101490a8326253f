// Stand-in for okhttputils' StringCallback: the caller extends it to receive a request's reply or failure.
package com.zhy.http.okhttp.callback;

public abstract class StringCallback {
    // The reply body of a 2xx reply.
    public abstract void onResponse(String response);

    // A connection that failed, or a reply whose status is not 2xx.
    public abstract void onError(Exception e);
}
