// Stand-in for DanmakuFlameMaster's IDanmakus: a snapshot of comments.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    Collection<BaseDanmaku> getCollection();
}
