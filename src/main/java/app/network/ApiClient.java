/*
 * Builds one shared Retrofit instance on an OkHttp client with 10-second connect, read and write
 * timeouts and a fixed interceptor chain, then creates service implementations from it.
 * getInstance goes through the nested holder, so the client is built when the holder class is
 * first initialized. The constructor calls addInterceptors before the client is built, and
 * progressListener is read at that point. The singleton's listener is still null during
 * construction, so it gets no progress interceptor.
 */
package app.network;

import app.api.ApiConfig;
import app.network.interceptor.ConnectivityInterceptor;
import app.network.interceptor.ProgressInterceptor;
import app.network.interceptor.SignatureInterceptor;
import app.network.listener.ProgressListener;

import com.wellatro.qiyuan.base.APP;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 接口请求Client
 */
public class ApiClient {
    public static final int CONNECT_TIMEOUT = 10;//连接超时时长
    public static final int WRITE_TIMEOUT = 10; //写超时时长
    public static final int READ_TIMEOUT = 10;   //读超时时长
    public static ApiClient sInstance;

    public ProgressListener progressListener;
    public Retrofit retrofit;


    /**
     * 添加拦截器
     */
    private void addInterceptors(OkHttpClient.Builder builder) {
        // HTTP请求日志的拦截器（未添加到builder）
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //进度监听的拦截器
        ProgressInterceptor progressInterceptor = new ProgressInterceptor(progressListener);

        //请求头的拦截器
        SignatureInterceptor signatureInterceptor = new SignatureInterceptor.HeaderBuilder()
                .build();

        //添加拦截器
        if (progressListener != null) {
            // Interceptors run in the order they are added: progress (only with a listener), then
            // signing, then the connectivity check.
            builder.addInterceptor(progressInterceptor);
        }
        builder.addInterceptor(signatureInterceptor);
        builder.addInterceptor(new ConnectivityInterceptor(APP.getInstance().getApplicationContext()));

    }


    public ApiClient() {
        //OkHttpClient配置
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

        addInterceptors(builder);

        // The scalars converter is registered before Gson, so it handles String and primitive
        // bodies and other types fall through to Gson; the RxJava2 adapter lets service methods
        // return RxJava types.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(ApiConfig.baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 获取APIService
     */
    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    //静态内部类持有单例
    public static class InstanceHolder {
        /**
         * The JVM initializes the holder class once, and does so thread-safely, which makes this
         * constructor call run once.
         */
        public static ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }

    public static ApiClient getInstance() {
        return InstanceHolder.getInstance();
    }
}
