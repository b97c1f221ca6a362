/*
 * Replacement for OkGo (stubs/): a GET with query parameters, handed on to OkHttp; a successful
 * reply is delivered on the main thread, a failed one is logged.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkHttpClient client = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    public static class GetRequest<T> {
        private final HttpUrl.Builder url;

        GetRequest(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public GetRequest<T> params(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(new okhttp3.Request.Builder().url(url.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Unlike OkGo, which reports a failed request to the callback's onError, this
                    // stub only logs the failure, so the callback is never called.
                    Log.w("OkGo", call.request().url() + " failed", e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        Log.w("OkGo", call.request().url() + " answered " + response.code());
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<String>(body));
                        }
                    });
                }
            });
        }
    }
}
