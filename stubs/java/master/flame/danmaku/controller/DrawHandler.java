// Stand-in for DanmakuFlameMaster's DrawHandler: only its Callback, which DanmakuView reports to.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void danmakuShown(BaseDanmaku danmaku);
    }
}
