/*
 * Turns legacy connectivity broadcasts into calls on two optional listeners. register() attaches
 * the shared receiver to the application context with a CONNECTIVITY_ACTION filter, and
 * unregister() detaches it. Both swallow any exception, so a double call is silent. On each
 * broadcast the receiver first reports loss or restoration to the NetworkCallback, carrying a
 * disconnected flag between broadcasts. It then compares Wi-Fi and mobile state for the
 * NetworkSwitchListener. Two static helpers give one-off checks without registering.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitor {

    public static final String TAG = "l";

    public IntentFilter filter = new IntentFilter();
    public Context appContext;
    /**
     * Set when a broadcast finds no active network while a state listener exists. It is passed to
     * onNetworkRestored on the next connected broadcast and then cleared, so the callback can tell
     * a recovery from a routine change.
     */
    public boolean disconnected;
    public NetworkSwitchListener switchListener;
    public NetworkCallback stateListener;

    public NetworkMonitor(Context context) {
        // Using the application context keeps the registration independent of the Activity or
        // Service that was passed in.
        appContext = context.getApplicationContext();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public void setSwitchListener(NetworkSwitchListener switchListener) {
        this.switchListener =switchListener;
    }

    public void setStateListener(NetworkCallback stateListener){
        this.stateListener =stateListener;
    }

    public void register(){
        try{
            appContext.registerReceiver(receiver,filter);
        }catch (Exception e){

        }

    }

    public void unregister(){
        try {
            appContext.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when Wi-Fi or mobile reports CONNECTED and the active network is connected
     * or connecting. A missing NetworkInfo counts as UNKNOWN, so a device with no mobile radio
     * still passes through Wi-Fi.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (wifi != null) {
            wifiState = wifi.getState();
        }
        if (mobile != null) {
            mobileState = mobile.getState();
        }
        if (wifiState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTED) {
            if (active != null && active.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;

    }

    /**
     * Looks at the mobile network alone, so it can return true while Wi-Fi is the active network.
     */
    public static boolean isMobileConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (mobile != null) {
            mobileState = mobile.getState();
        }
        return NetworkInfo.State.CONNECTED==mobileState;

    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo active = cm.getActiveNetworkInfo();

            NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
            NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
            if (wifi != null) {
                wifiState = wifi.getState();
            }
            if (mobile != null) {
                mobileState = mobile.getState();
            }
            // An active network that is neither connected nor connecting matches neither branch.
            // In that case no state callback fires and the flag keeps its value.
            if (active != null && active.isConnectedOrConnecting()) {

                if (stateListener!=null){
                    stateListener.onNetworkRestored(disconnected);
                    disconnected =false;
                }

            } else if (active==null){
                // The flag is set only while a listener is present, so a listener attached later
                // never sees an earlier loss as wasLost.
                if (stateListener!=null){
                    disconnected =true;
                    stateListener.onNetworkLost();
                }
            }

            //            2G/3G to Wifi?  Wifi to 2G/3G?
            if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                // Reached when mobile is CONNECTED and Wi-Fi is not. The three branches look only
                // at current states, so the same callback repeats on every broadcast with those
                // states, and both being CONNECTED calls none of them.
                Log.d(TAG,"onWifiTo4G()");
                if (switchListener != null) {
                    switchListener.onWifiTo4G();
                }
            } else if (NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                if (switchListener != null) {
                    switchListener.on4GToWifi();
                }
            } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                // Neither reports CONNECTED. This fires along with onNetworkLost when there is no
                // active network, and also when the active network is of another type.
                if (switchListener != null) {
                    switchListener.onNetDisconnected();
                }
            }
        }
    };

    /**
     * Despite the 4G names, the check is TYPE_MOBILE, which covers any mobile generation.
     */
    public interface NetworkSwitchListener {
        public void onWifiTo4G();

        public void on4GToWifi();

        public void onNetDisconnected();
    }

    public interface NetworkCallback{

        public void onNetworkLost();

        /**
         * wasLost is true when an earlier broadcast reported a loss to this monitor's state
         * listener and no connected broadcast has followed.
         */
        public void onNetworkRestored(boolean wasLost);
    }
}
