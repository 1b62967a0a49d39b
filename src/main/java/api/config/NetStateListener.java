package api.config;

/**
 * 网络状态监听回调。
 */
public interface NetStateListener {


    /**
     * 网络没有连接。
     */
    void onNetDisconnect();

    /**
     * 未知网络状态。
     */
    void onUnknownConnect();

    /**
     * 连接Mobile网络。
     */
    void onMobileConnect();

    /**
     * 连接wifi网络。
     */
    void onWifiConnect();
}
