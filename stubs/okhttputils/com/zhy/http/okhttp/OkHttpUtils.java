// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: the one call chain that
// ApiClient uses, post().url().params().build().execute(callback), as a form POST made with OkHttp.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    private Map<String, String> params;

    public static OkHttpUtils post() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(final String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils params(final Map<String, String> params) {
        this.params = params;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    // Each entry is a form field, but for those whose value is null; the callback runs on the main Looper.
    public void execute(final StringCallback callback) {
        final FormBody.Builder form = new FormBody.Builder();
        for (final Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        final Handler mainThread = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainThread.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try (Response reply = response) {
                    final String body = reply.body().string();
                    if (reply.isSuccessful()) {
                        mainThread.post(() -> callback.onResponse(body));
                    } else {
                        onFailure(call, new IOException("HTTP " + reply.code() + ": " + body));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
