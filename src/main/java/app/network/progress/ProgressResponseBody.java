/*
 * Wraps a response body so that reading it reports download percentage to a ProgressListener.
 * Length and content type are delegated to the wrapped body. source() wraps the original source
 * once and caches it, so every caller reads through the same byte counter.
 */
package app.network.progress;

import android.util.Log;

import app.network.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度
 */
public class ProgressResponseBody extends ResponseBody {
    public ResponseBody responseBody;
    public ProgressListener listener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                // The end-of-stream read returns -1, which is not added to the running total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                long contentLength = responseBody.contentLength();
                // 长度未知或为0时无法计算百分比
                if (contentLength > 0) {
                    // The percentage is totalBytesRead*100/contentLength using integer division,
                    // e.g. 512 of 2048 bytes gives 25; the listener is skipped on the final -1
                    // read.
                    Log.e("download", "read: " + (int) (totalBytesRead * 100 / contentLength));
                    if (listener != null && bytesRead != -1) {
                        listener.onProgress((int) (totalBytesRead * 100 / contentLength));
                    }
                }

                return bytesRead;
            }
        };
    }

}
