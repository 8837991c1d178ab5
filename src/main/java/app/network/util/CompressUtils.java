/*
 * In-memory helpers for zlib compression (Deflater/Inflater) and GZIP compression of bytes and
 * strings. Strings are encoded and decoded as UTF-8 unless gunzip or inflateToString is given
 * another charset. inflate, deflateString, gzip and gunzip print the exceptions they catch and
 * return null. closeQuietly closes the GZIP methods' streams in their finally blocks.
 */
package app.network.util;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class CompressUtils {

    /**
     * Always throws, so the class is used only through its static methods.
     */
    public CompressUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static byte[] deflate(byte[] input) {
        // A default Deflater writes zlib-wrapped output, which is the format inflate's default
        // Inflater reads back.
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        byte[] buf = new byte[32767];
        // Deflates buffer by buffer until the stream is finished, so any size comes back whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            int cnt = deflater.deflate(buf);
            out.write(buf, 0, cnt);
        }
        // end frees the native zlib memory held by the Deflater.
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] inflate(byte[] b) {
        Inflater decompresser = new Inflater();
        decompresser.setInput(b, 0, b.length);
        byte[] output = null;
        List<Byte> outputs = new ArrayList<>();
        try {
            // Loops until the end of the stream; bytes after it are ignored. A stream that ends
            // early (not finished, no more input, nothing produced) is not valid zlib.
            while (!decompresser.finished()) {
                // Each pass allocates a buffer the size of the input, or 1024 bytes if that is
                // larger, and copies the produced bytes into a boxed list, which is unpacked into
                // the array after the loop.
                byte[] buffer = new byte[Math.max(b.length, 1024)];
                int cnt = decompresser.inflate(buffer);
                // Empty input reaches this check on the first pass, so inflate returns null for
                // it.
                if (cnt == 0 && !decompresser.finished() && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                for (int i = 0; i < cnt; i++) {
                    outputs.add(buffer[i]);
                }
            }
            int length = outputs.size();
            output = new byte[length];
            for (int i = 0; i < length; i++) {
                output[i] = outputs.get(i);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        // end runs after the catch, so the Inflater is released both on success and on bad data.
        decompresser.end();
        return output;
    }

    public static String inflateToUtf8(byte[] b) {
        return inflateToString(b, "UTF-8");
    }

    public static String inflateToString(byte[] b, String charsetName) {
        byte[] bytes = inflate(b);
        String res = null;
        try {
            // If inflate returned null, the data is not valid zlib and null is returned too.
            res = bytes == null ? null : new String(bytes, 0, bytes.length, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] deflateString(String source) {
        byte[] content = null;
        try {
            // Both branches encode as UTF-8; any exception, including a null source, leaves
            // content null.
            content = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? deflate(source.getBytes(StandardCharsets.UTF_8)) : deflate(source.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    public static byte[] gzip(String text) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzip = null;
        try {
            baos = new ByteArrayOutputStream(text.length());
            gzip = new GZIPOutputStream(baos);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            } else {
                gzip.write(text.getBytes("UTF-8"));
            }
            // 写完压缩尾部后再取字节
            gzip.finish();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // These closes run after the return value has been taken, so they cannot change the
            // result.
            closeQuietly(gzip);
            closeQuietly(baos);
        }
    }

    public static String gunzip(byte[] zipBytes) {
        return gunzip(zipBytes, "UTF-8");
    }

    public static String gunzip(byte[] zipBytes, String charset) {
        ByteArrayInputStream in = null;
        GZIPInputStream gzipInputStream = null;
        try {
            // The input length sizes both GZIPInputStream's buffer and the read buffer;
            // GZIPInputStream rejects a size of zero, so an empty array throws
            // IllegalArgumentException, which is not caught here.
            int length = zipBytes.length;
            in = new ByteArrayInputStream(zipBytes);
            gzipInputStream = new GZIPInputStream(in, length);
            // The bytes are decoded once at the end, so a character split between reads stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] tempBytes = new byte[length];
            int size;
            while ((size = gzipInputStream.read(tempBytes)) != -1) {
                out.write(tempBytes, 0, size);
            }
            return out.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(gzipInputStream);
            closeQuietly(in);
        }
    }

    /**
     * A null argument is allowed; RuntimeExceptions from close are rethrown, and checked
     * exceptions are ignored.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
