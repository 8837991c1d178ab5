/*
 * Robolectric tests for the network helpers: CompressUtils' zlib and gzip round trips and
 * failures, Logger's chunking and on/off switch, UrlUtils' percent-escape check, and
 * NetworkMonitor's callbacks. The helpers are called statically. The monitor test drives
 * ShadowConnectivityManager through setNetworks, which broadcasts CONNECTIVITY_ACTION and idles
 * the main looper so the receiver runs before the asserts. tearDown turns Logger back on because
 * the logging test switches it off through a static setter.
 */
package app.network.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.network2.NetworkMonitor;

/** Issue 9: CompressUtils, Logger, UrlUtils and NetworkMonitor. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

    @After
    public void tearDown() {
        Logger.setEnabled(true);
    }

    @Test(timeout = 10000)
    public void compressRoundTripsLargeAndSmallData() {
        byte[] large = new byte[100 * 1024];
        new Random(7).nextBytes(large); // incompressible, so it deflates to more than 32 KB
        byte[] packed = CompressUtils.deflate(large);
        // Guards the premise: the packed form must itself exceed 32767 bytes, or the round trip
        // below would not cover a large compressed input.
        assertTrue(packed.length > 32767);
        assertArrayEquals(large, CompressUtils.inflate(packed));
        // bytes after the end of the stream are ignored
        byte[] trailing = Arrays.copyOf(packed, packed.length + 3);
        assertArrayEquals(large, CompressUtils.inflate(trailing));
        assertEquals("启元 small", CompressUtils.inflateToUtf8(CompressUtils.deflateString("启元 small")));
        // Empty input must come back as an empty array, not null, because null is what invalid
        // input yields in the next test.
        assertArrayEquals(new byte[0], CompressUtils.inflate(CompressUtils.deflate(new byte[0])));
        assertEquals("", CompressUtils.inflateToUtf8(CompressUtils.deflateString("")));

        StringBuilder text = new StringBuilder();
        // Builds a repetitive multi-byte UTF-8 text of roughly 50 KB (about 10 bytes per item
        // times 5000), so gzip is checked on long non-ASCII input; "a" then checks one character.
        for (int i = 0; i < 5000; i++) {
            text.append("课程").append(i).append(' ');
        }
        assertEquals(text.toString(), CompressUtils.gunzip(CompressUtils.gzip(text.toString())));
        assertEquals("a", CompressUtils.gunzip(CompressUtils.gzip("a")));
    }

    @Test(timeout = 10000)
    public void invalidCompressedInputGivesNull() {
        assertNull(CompressUtils.inflate("not zlib data".getBytes()));
        assertNull(CompressUtils.inflateToUtf8("not zlib data".getBytes()));
        byte[] packed = CompressUtils.deflate(new byte[50000]);
        // Cutting the stream in half drops its end, and inflate must report null rather than
        // return partial output.
        assertNull(CompressUtils.inflate(Arrays.copyOf(packed, packed.length / 2)));
        assertNull(CompressUtils.gunzip("not gzip data".getBytes()));
    }

    @Test
    public void loggerChunksLongMessagesAndFollowsTheSwitch() {
        // 8000 characters split into pieces of at most 3500 give 3500 + 3500 + 1000, so there are
        // three entries under Logger.TAG.
        char[] chars = new char[8000];
        Arrays.fill(chars, 'x');
        Logger.logLong(new String(chars));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(Logger.TAG);
        assertEquals(3, items.size());
        assertEquals(3500, items.get(0).msg.length());
        assertEquals(3500, items.get(1).msg.length());
        assertEquals(1000, items.get(2).msg.length());

        Logger.warn("tag", "shown");
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("tag").get(0).type);
        Logger.setEnabled(false);
        Logger.debug("tag", "hidden");
        Logger.logLong("tag", "hidden");
        // Only the WARN entry is under "tag", because with the switch off neither debug nor
        // logLong wrote anything.
        assertEquals(1, ShadowLog.getLogsForTag("tag").size());
    }

    @Test
    public void percentEncodingLooksAtTheFirstPercentSign() {
        // Only the first '%' decides. "%E5" has two hex digits after it and "100%" has none, and
        // "%zz%20" is rejected even though a valid "%20" follows.
        assertTrue(UrlUtils.hasPercentEncoding("a%E5%90b"));
        assertFalse(UrlUtils.hasPercentEncoding("100%"));
        assertFalse(UrlUtils.hasPercentEncoding("%zz%20"));
        assertFalse(UrlUtils.hasPercentEncoding("plain"));
    }

    @Test
    public void networkMonitorReportsLostRestoredAndSwitchedNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        NetworkMonitor monitor = new NetworkMonitor(context);
        monitor.setStateListener(new NetworkMonitor.NetworkCallback() {
            @Override public void onNetworkLost() { calls.add("lost"); }
            @Override public void onNetworkRestored(boolean wasLost) { calls.add("restored " + wasLost); }
        });
        monitor.setSwitchListener(new NetworkMonitor.NetworkSwitchListener() {
            @Override public void onWifiTo4G() { calls.add("to4G"); }
            @Override public void on4GToWifi() { calls.add("toWifi"); }
            @Override public void onNetDisconnected() { calls.add("disconnected"); }
        });
        monitor.register();

        // Expected trace: both down gives "lost" and "disconnected". Wifi up gives "restored
        // true", since the network had been lost, and "toWifi". Mobile only gives "restored false"
        // and "to4G".
        setNetworks(context, false, false);
        assertFalse(NetworkMonitor.isNetworkConnected(context));
        setNetworks(context, true, false);
        assertTrue(NetworkMonitor.isNetworkConnected(context));
        assertFalse(NetworkMonitor.isMobileConnected(context));
        setNetworks(context, false, true);
        assertTrue(NetworkMonitor.isMobileConnected(context));
        assertEquals(Arrays.asList("lost", "disconnected", "restored true", "toWifi", "restored false", "to4G"), calls);

        monitor.unregister();
        setNetworks(context, false, false);
        // After unregister, no callback fires, so the list keeps the six entries asserted above.
        assertEquals(6, calls.size());
    }

    /** Sets wifi and mobile up or down, makes the connected one active and broadcasts the change. */
    private static void setNetworks(Context context, boolean wifi, boolean mobile) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifiInfo = info(ConnectivityManager.TYPE_WIFI, wifi);
        NetworkInfo mobileInfo = info(ConnectivityManager.TYPE_MOBILE, mobile);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        // Wifi wins when both are up, and with neither up the active network is null.
        cm.setActiveNetworkInfo(wifi ? wifiInfo : mobile ? mobileInfo : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast waits on the main looper, and idling it delivers the broadcast to the
        // monitor before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Detailed state, availability and state all follow connected, and the subtype is 0.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
