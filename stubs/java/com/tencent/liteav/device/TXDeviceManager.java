// Stand-in for LiteAV's TXDeviceManager: which camera the pusher uses.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean front) {
        frontCamera = front;
        return 0;
    }
}
