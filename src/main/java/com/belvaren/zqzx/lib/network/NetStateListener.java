/*
 * Callback contract for network changes: connected with its type, or disconnected.
 */
package com.belvaren.zqzx.lib.network;

public interface NetStateListener {
    void onNetConnected(NetUtils.NetType netType);

    void onNetDisconnected();
}
