// Stand-in for DanmakuFlameMaster's Danmakus: a plain list of comments.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * A plain list kept in insertion order and never sorted, unlike DanmakuFlameMaster's Danmakus,
     * which by default keeps its comments in a set ordered by time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    public void clear() {
        items.clear();
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
