/*
 * Listens for connectivity-change broadcasts and turns them into calls on a process-wide list of
 * NetStateListener observers. Each broadcast stores the current network type and connection status
 * in static fields. Observers are called only when the type differs from the last one seen. For
 * example, starting from NONE, a WIFI broadcast notifies observers as connected, and a repeated
 * WIFI broadcast notifies nobody.
 */
package com.belvaren.zqzx.lib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

public class NetStateReceiver extends BroadcastReceiver {

    public static final String TAG = "NetStateReceiver";
    public static volatile BroadcastReceiver instance;
    /**
     * Starts at NONE, so the first broadcast carrying any other type triggers notification.
     */
    public static NetUtils.NetType currentNetType = NetUtils.NetType.NONE;
    public static ArrayList<NetStateListener> observers = new ArrayList<>();
    public static boolean networkConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Records the receiver that actually got the broadcast, so unregister targets that object.
        instance = this;
        NetUtils.NetType type = NetUtils.getNetworkType(context);
        networkConnected = NetUtils.isNetworkConnected();
        if (networkConnected) {
            Log.e(getClass().getName(), "<--- network connected --->");
        } else {
            Log.e(getClass().getName(), "<--- network disconnected --->");
        }
        if (currentNetType != type) {
            currentNetType = type;
            notifyObservers();
        }
    }

    public static BroadcastReceiver getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field gives concurrent callers one shared
            // receiver.
            synchronized (NetStateReceiver.class) {
                if (instance == null) {
                    instance = new NetStateReceiver();
                }
            }
        }
        return instance;
    }

    public static void register(Context mContext) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // On API level 31 and above the three-argument overload is used, passing an extra flags
        // value.
        if (Build.VERSION.SDK_INT >= 31) {
            mContext.getApplicationContext().registerReceiver(getInstance(), intentFilter, 4);
        } else {
            mContext.getApplicationContext().registerReceiver(getInstance(), intentFilter);
        }
    }

    public static void addObserver(NetStateListener listener) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(listener);
    }

    public static void removeObserver(NetStateListener listener) {
        if (observers != null) {
            observers.remove(listener);
        }
    }

    public static void unregister(Context mContext) {
        if (instance != null) {
            try {
                // Failures such as unregistering a receiver that is not registered are printed and
                // swallowed; instance is kept, so a later register reuses it.
                mContext.getApplicationContext().unregisterReceiver(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyObservers() {
        if (!observers.isEmpty()) {
            ArrayList<NetStateListener> snapshot = new ArrayList<>(observers);
            int size = snapshot.size();
            // The list is copied once, so observers added during a callback are not called in this
            // pass. Null entries are skipped.
            for (int i = 0; i < size; i++) {
                NetStateListener observer = snapshot.get(i);
                if (observer != null) {
                    // The connected flag from the latest broadcast picks the callback;
                    // onNetConnected receives the type stored just before notification.
                    if (networkConnected) {
                        observer.onNetConnected(currentNetType);
                    } else {
                        observer.onNetDisconnected();
                    }
                }
            }
        }
    }
}
