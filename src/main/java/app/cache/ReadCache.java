/*
 * Keeps a second id list in the static cache field, loaded once from CacheDirs.loadReadCache and
 * written to readCachePath on an io thread after each change. NodeCache.sortByCache leaves out any
 * node whose id is here. filterByCache picks nodes by a CacheInfo's ids. removeNode moves an id
 * from this list into NodeCache's current list, and NodeCache.removeNode does the reverse.
 */
package app.cache;

import android.text.TextUtils;

import crash.CacheDirs;
import crash.RxUtils;

import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.bean.parse.CacheInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ReadCache {
    public static CacheInfo cache;

    /**
     * Unlike NodeCache.sortByCache, this returns null for a null cacheInfo and drops unmatched
     * nodes. Example: list [A,B,C] with caches [C,X,A] gives [C,A].
     */
    public static ArrayList<NodeObject> filterByCache(ArrayList<NodeObject> list, CacheInfo cacheInfo) {
        if (cacheInfo == null) {
            return null;
        }

        ArrayList<NodeObject> sortList = new ArrayList<>();
        int len = list.size();
        NodeObject[] array = new NodeObject[len];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        for (String nodeId : cacheInfo.getCaches()) {
            for (int i = 0; i < len; i++) {
                if (array[i] != null
                        && TextUtils.equals(nodeId, array[i].getNodeId())) {
                    sortList.add(array[i]);
                    array[i] = null;
                    break;
                }
            }
        }
        return sortList;
    }

    public static CacheInfo getCache() {
        if (cache == null) {
            cache = CacheDirs.loadReadCache();
        }
        return cache;
    }

    public static void removeNode(NodeObject nodeObject) {
        getCache();
        CacheInfo temp = new CacheInfo();
        // With no stored list the id is removed from an empty one, so an empty CacheInfo is saved;
        // either way the node is then added to NodeCache.
        ArrayList<String> nodes = cache != null ? cache.getCaches() : temp.getCaches();
        nodes.remove(nodeObject.getNodeId());
        temp.setCaches(nodes);
        saveCache(temp);
        NodeCache.addNode(nodeObject);
    }

    public static void addNode(NodeObject nodeObject) {
        getCache();
        if (cache == null) {
            CacheInfo cacheInfo = new CacheInfo();
            cacheInfo.getCaches().add(nodeObject.getNodeId());
            saveCache(cacheInfo);
            return;
        }
        cache.getCaches().add(nodeObject.getNodeId());
        saveCache(cache);
    }

    /**
     * Builds the list if none exists and appends every id without checking for duplicates, then
     * writes once for the whole batch.
     */
    public static void addNodes(ArrayList<NodeObject> nodes) {
        getCache();
        if (cache == null) {
            cache = new CacheInfo();
        }
        for (NodeObject nodeObject : nodes) {
            cache.getCaches().add(nodeObject.getNodeId());
        }
        saveCache(cache);

    }

    public static void saveCache(CacheInfo cacheInfo) {
        // cache is replaced on the calling thread before the write, so getCache sees the new list
        // at once.
        cache = cacheInfo;
        RxUtils.callToObservable(() -> {
            CacheDirs.saveObject(CacheDirs.readCachePath(), cacheInfo);
            return cacheInfo;
        })
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioToMainThreadScheduler())
                .compose(RxUtils.errorToEmpty())
                .subscribe();
    }
}
