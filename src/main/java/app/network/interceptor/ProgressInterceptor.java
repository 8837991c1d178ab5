/*
 * OkHttp interceptor that lets the request go through unchanged and then swaps the response body
 * for one wrapped with the listener.
 */
package app.network.interceptor;

import app.network.listener.ProgressListener;
import app.network.progress.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载进度: wraps the response body in a ProgressResponseBody that reports to the listener.
 */
public class ProgressInterceptor implements Interceptor {
    public ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The wrapping can only happen after proceed returns; the code, headers and request of the
        // response are copied unchanged, and only the body is replaced.
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
}
