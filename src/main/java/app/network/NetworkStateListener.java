/*
 * Callbacks for connectivity changes: all networks lost, mobile data connected, or Wi-Fi
 * connected.
 */
package app.network;

public interface NetworkStateListener {
    void onNetAllDisconnect();

    void onMobileConnect();

    void onWifiConnect();
}
