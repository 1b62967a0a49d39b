/*
 * Tracks network connectivity for the app and reacts to it. Connection callbacks update the
 * App-wide connected and 4G flags and refresh the header's network display. They then adjust media
 * playback or dismiss registered dialogs, and finally pass the event on to registered
 * NetworkStateListener objects. Listeners are held through weak references, so a listener that has
 * been garbage collected is skipped on notification without needing removeListener.
 */
package com.belvaren.zqzx.lib.network;

import androidx.fragment.app.DialogFragment;

import crash.RxUtils;

import app.dialog.DialogRegistry;
import app.header.HeaderManager;
import app.network.NetworkStateListener;

import com.belvaren.zqzx.App;
import com.bratetia.player.MediaPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class NetStateManager implements NetStateListener {
    /**
     * Null until the first addListener call; entries whose referent was collected stay in the list
     * until removeListener prunes them.
     */
    public ArrayList<WeakReference<NetworkStateListener>> listeners;

    @Override
    public void onNetDisconnected() {
        // Re-checks the live state, so a disconnect callback that arrives while a connection
        // exists changes no flags and notifies nobody.
        if (!NetUtils.isNetworkConnected()) {
            App.setNetConnected(false);
            App.set4GConnected(false);
            handleNetDisconnected();
        }
    }

    @Override
    public void onNetConnected(NetUtils.NetType type) {
        App.setNetConnected(true);
        // Only WIFI and MOBILE trigger handling; any other type marks the app connected but leaves
        // the 4G flag and listeners untouched.
        if (type == NetUtils.NetType.WIFI) {
            App.set4GConnected(false);
            handleWifiConnected();
        } else if (type == NetUtils.NetType.MOBILE) {
            App.set4GConnected(true);
            handleMobileConnected();
        }
    }

    public void addListener(NetworkStateListener networkStateListener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        // Duplicates are not checked, so adding the same listener twice makes it receive each
        // event twice.
        this.listeners.add(new WeakReference<>(networkStateListener));
    }

    public final void notifyWifiConnected() {
        // A null list means no listener was ever added, so nothing is called; the same holds in
        // the other two notify methods.
        ArrayList<WeakReference<NetworkStateListener>> arrayList = this.listeners;
        if (arrayList != null) {
            Iterator<WeakReference<NetworkStateListener>> it = arrayList.iterator();
            while (it.hasNext()) {
                WeakReference<NetworkStateListener> next = it.next();
                NetworkStateListener listener = next.get();
                if (listener != null) {
                    listener.onWifiConnect();
                }
            }
        }
    }

    public final void notifyMobileConnected() {
        ArrayList<WeakReference<NetworkStateListener>> arrayList = this.listeners;
        if (arrayList != null) {
            Iterator<WeakReference<NetworkStateListener>> it = arrayList.iterator();
            while (it.hasNext()) {
                WeakReference<NetworkStateListener> next = it.next();
                NetworkStateListener listener = next.get();
                if (listener != null) {
                    listener.onMobileConnect();
                }
            }
        }
    }

    public final void notifyNetAllDisconnected() {
        ArrayList<WeakReference<NetworkStateListener>> arrayList = this.listeners;
        if (arrayList != null) {
            Iterator<WeakReference<NetworkStateListener>> it = arrayList.iterator();
            while (it.hasNext()) {
                WeakReference<NetworkStateListener> next = it.next();
                NetworkStateListener listener = next.get();
                if (listener != null) {
                    listener.onNetAllDisconnect();
                }
            }
        }
    }

    public void handleNetDisconnected() {
        HeaderManager.getInstance().updateNetwork();
        // The player hears of the change 100 ms later, after the header update and listener
        // notification have already run.
        RxUtils.runDelayedMillis(100L, () -> MediaPlayerManager.getInstance().onNetworkChanged());
        notifyNetAllDisconnected();
    }

    public void handleMobileConnected() {
        HeaderManager.getInstance().updateNetwork();
        MediaPlayerManager.getInstance().resumeCurrent();
        notifyMobileConnected();
    }

    public void handleWifiConnected() {
        HeaderManager.getInstance().updateNetwork();
        // Every dialog in the registry is dismissed before listeners hear of the Wi-Fi connection.
        Iterator<DialogFragment> it = DialogRegistry.getDialogs().iterator();
        while (it.hasNext()) {
            DialogFragment next = it.next();
            next.dismiss();
        }
        notifyWifiConnected();
    }

    public void removeListener(NetworkStateListener networkStateListener) {
        ArrayList<WeakReference<NetworkStateListener>> arrayList = this.listeners;
        if (arrayList != null) {
            Iterator<WeakReference<NetworkStateListener>> it = arrayList.iterator();
            while (it.hasNext()) {
                WeakReference<NetworkStateListener> next = it.next();
                // Removes every entry that refers to this listener, including duplicates, and also
                // drops entries whose referent has been collected; other live entries stay.
                if (next.get() == null || next.get() != networkStateListener) {
                    if (next.get() == null) {
                        it.remove();
                    }
                } else {
                    it.remove();
                }
            }
        }
    }
}
