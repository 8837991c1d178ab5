/*
 * Adds sign fields to outgoing requests that are neither GET nor multipart. It rebuilds the form
 * body with uid, children_id, timestamp and app_token fields and applies any headers collected by
 * the nested builder. intercept only calls signRequest and proceeds with its result. The sign is
 * built from every field written as an encoded name=value string; the strings are sorted, joined
 * without separators after a fixed prefix and passed to SignUtils.sign.
 */
package app.network.interceptor;

import android.text.TextUtils;

import app.network2.ConfigPrefs;
import app.network2.SignUtils;

import com.wellatro.qiyuan.base.APP;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器
 */
public class SignatureInterceptor implements Interceptor {

    public Map<String, String> headers = new HashMap<>();

    /**
     * Each builder creates one interceptor, and every addHeader call writes into that instance's
     * map, so build returns it with all headers added so far; numeric values are stored via
     * String.valueOf.
     */
    public static class HeaderBuilder {

        public SignatureInterceptor interceptor;

        public HeaderBuilder() {
            interceptor = new SignatureInterceptor();
        }

        public HeaderBuilder addHeader(String key, String value) {
            interceptor.headers.put(key, value);
            return this;
        }

        public HeaderBuilder addHeader(String key, int value) {
            interceptor.headers.put(key, String.valueOf(value));
            return this;
        }

        public HeaderBuilder addHeader(String key, float value) {
            interceptor.headers.put(key, String.valueOf(value));
            return this;
        }

        public HeaderBuilder addHeader(String key, long value) {
            interceptor.headers.put(key, String.valueOf(value));
            return this;
        }

        public HeaderBuilder addHeader(String key, double value) {
            interceptor.headers.put(key, String.valueOf(value));
            return this;
        }

        public SignatureInterceptor build() {
            return interceptor;
        }
    }


    /**
     * 拦截添加签名比较复杂
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(signRequest(chain));
    }

    private Request signRequest(Chain chain) {
        Request request = chain.request();
        // GET and multipart requests are returned unchanged and carry no sign fields.
        if ("GET".equals(request.method())) return request;
        if (chain.request().body() instanceof MultipartBody) return request;

        Request.Builder builder = chain.request().newBuilder();


        List<String> list = new ArrayList<>();

        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        // Only FormBody fields are copied, so for any other body type the new form starts empty.
        if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            //把原有的值加上
            for (int i = 0; i < formBody.size(); i++) {
                list.add(formBody.encodedName(i) + "=" + formBody.encodedValue(i));
                //编码的
                formBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
        }

        //加上UID
        String uid = ConfigPrefs.getStringOrNull("uid");
        if (!TextUtils.isEmpty(uid)) {
            String enUid = URLEncoder.encode(uid);
            // The exact uid pair is not added twice, but a uid field with a different value is
            // kept and a second uid is added.
            if (!list.contains("uid=" + enUid)) {
                list.add("uid=" + enUid);

                formBodyBuilder.addEncoded("uid", enUid);
            }
        }

        //加上children_id
        if (!TextUtils.isEmpty(APP.getInstance().getChildId()) && !"0".equals(APP.getInstance().getChildId())) {
            boolean hasChildrenId = false;
            for (String str : list) {
                // Any entry containing the text children_id= counts as present. The list gets the
                // raw id, while add encodes it in the form.
                if (str.contains("children_id=")) {
                    hasChildrenId = true;
                }
            }

            if (!hasChildrenId) {
                list.add("children_id=" + APP.getInstance().getChildId());
                formBodyBuilder.add("children_id", APP.getInstance().getChildId());
            }

        }

        //添加timestamp
        long timestamp = System.currentTimeMillis() / 1000;
        list.add("timestamp=" + timestamp);

        // Whole strings are sorted, e.g. b=2, a=1 and timestamp=100 become a=1, b=2,
        // timestamp=100, so the prefix is followed by a=1b=2timestamp=100.
        Collections.sort(list);

        String sign = "APP_SECRET_PLACEHOLDER";
        for (String str : list) {
            sign += str;
        }

        //添加参数
        formBodyBuilder.add("timestamp", String.valueOf(timestamp));
        formBodyBuilder.add("app_token", SignUtils.sign(sign));

        //添加原来的请求头
        if (headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any existing header of the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }

        //添加签名的请求参数
        builder.post(formBodyBuilder.build());
        return builder.build();
    }
}
