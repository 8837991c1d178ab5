package app.network.interceptor;

import android.content.Context;

import app.network2.NetworkMonitor;

import com.wellatro.qiyuan.http.ApiException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络检查: refuses the call while the device is offline, with an ApiException whose message
 * LoadingObserver shows.
 */
public class ConnectivityInterceptor implements Interceptor {
    public Context context;

    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkMonitor.isNetworkConnected(context)) {
            throw new ApiException(-1, "网络不可用，请检查网络连接");
        }
        return chain.proceed(chain.request());
    }
}
