/*
 * Keeps ordered lists of node ids in memory and on disk, and reorders node lists to follow them.
 * sortByCache puts nodes whose ids are in the given CacheInfo first, in that order. It then slots
 * the other nodes back near their old positions, leaving out any id found in ReadCache's list.
 * Last, it moves the node matched by ValueChecks.isNodeId2159 to the front. loadCache and
 * getCurrentCache read from CacheDirs only while their static fields are empty; addNode,
 * removeNode and saveNodes update those fields at once and run the file write on Schedulers.io().
 * NodeCache.removeNode and ReadCache.removeNode each pass the node to the other class's addNode,
 * moving its id between the two lists.
 */
package app.cache;

import android.text.TextUtils;

import crash.CacheDirs;
import crash.RxUtils;

import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.bean.parse.CacheInfo;
import com.belvaren.zqzx.util.ValueChecks;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class NodeCache {
    public static CacheInfo currentCache;
    public static HashMap<String, CacheInfo> cacheByName;
    public static final int HEAD_COUNT = 8;

    /**
     * Returns the input list itself when cacheInfo is null, otherwise a new list. Example with an
     * empty ReadCache: list [A,B,C,D] and caches [C,A] give [C,A], leaving B at index 1 and D at
     * index 3. B goes in at index 1 ([C,B,A]); D is appended because the list has only 3 entries
     * ([C,B,A,D]).
     */
    public static ArrayList<NodeObject> sortByCache(ArrayList<NodeObject> list, CacheInfo cacheInfo) {
        if (cacheInfo == null) {
            return list;
        }

        ArrayList<NodeObject> sortList = new ArrayList<>();
        int len = list.size();
        // Copying into an array lets each matched node be nulled out, so a node is placed at most
        // once even when an id repeats in the cache.
        NodeObject[] array = new NodeObject[len];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        for (String nodeId : cacheInfo.getCaches()) {
            for (int i = 0; i < len; i++) {
                NodeObject temp = array[i];
                if (temp != null
                        && TextUtils.equals(nodeId, temp.getNodeId())) {
                    sortList.add(array[i]);
                    array[i] = null;
                    break;
                }
            }
        }

        ArrayList<NodeObject> tempList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            NodeObject node = array[i];
            if (node != null) {
                // With no ReadCache list every leftover node is kept; otherwise a leftover node is
                // dropped when its id is in that list.
                if (ReadCache.getCache() == null) {
                    if (sortList.size() > i) {
                        sortList.add(i, node);
                    } else {
                        sortList.add(node);
                    }
                } else {
                    if (!ReadCache.getCache().getCaches().contains(node.getNodeId())) {
                        if (sortList.size() > i) {
                            sortList.add(i, node);
                        } else {
                            sortList.add(node);
                        }
                    }
                }
            }
        }
        if (sortList.size() > HEAD_COUNT) {
            sortList.addAll(HEAD_COUNT, tempList);
        } else {
            sortList.addAll(tempList);
        }

        //置顶节点移到第一位
        NodeObject news = null;
        // The loop keeps the last matching node, so with several matches only that one moves to
        // the front and the others stay where they are.
        for (NodeObject node : sortList) {
            if (ValueChecks.isNodeId2159(node.getNodeId())) {
                news = node;
            }
        }
        if (news != null) {
            int index = sortList.indexOf(news);
            if (index != 0) {
                sortList.remove(news);
                sortList.add(0, news);
            }
        }

        return sortList;
    }

    /**
     * Results are memoised per name in cacheByName; a null load is not stored, so the next call
     * for that name reads CacheDirs again.
     */
    public static CacheInfo loadCache(String name) {
        if (cacheByName == null) {
            cacheByName = new HashMap<>();
        }
        CacheInfo cacheInfo = cacheByName.get(name);
        if (cacheInfo == null) {
            cacheInfo = CacheDirs.loadNodeCache(name);
            if (cacheInfo != null) {
                cacheByName.put(name, cacheInfo);
            }
        }
        return cacheInfo;
    }

    public static CacheInfo getCurrentCache() {
        if (currentCache == null) {
            currentCache = CacheDirs.loadCurrentCache();
        }
        return currentCache;
    }

    /**
     * getCurrentCache is called for its side effect of filling currentCache. The id is removed
     * from that list in place, then the list is wrapped in a new CacheInfo, which saveCache makes
     * the current one, before the node is added to ReadCache.
     */
    public static void removeNode(NodeObject nodeObject) {
        getCurrentCache();
        if (currentCache == null) {
            ReadCache.addNode(nodeObject);
            return;
        }
        CacheInfo temp = new CacheInfo();
        ArrayList<String> nodes = currentCache.getCaches();
        nodes.remove(nodeObject.getNodeId());
        temp.setCaches(nodes);
        saveCache(temp);
        ReadCache.addNode(nodeObject);
    }

    /**
     * The id is appended without checking for it, so adding the same node twice stores it twice.
     */
    public static void addNode(NodeObject nodeObject) {
        getCurrentCache();
        if (currentCache == null) {
            CacheInfo cacheInfo = new CacheInfo();
            cacheInfo.getCaches().add(nodeObject.getNodeId());
            saveCache(cacheInfo);
            return;
        }
        currentCache.getCaches().add(nodeObject.getNodeId());
        saveCache(currentCache);
    }

    public static void saveNodes(ArrayList<NodeObject> nodes) {
        if (cacheByName == null) {
            cacheByName = new HashMap<>();
        }
        // The first node's id names the saved list, so an empty list throws
        // IndexOutOfBoundsException at get(0).
        String cacheName = nodes.get(0).getNodeId();
        CacheInfo cacheInfo = new CacheInfo();

        for (NodeObject node : nodes) {
            cacheInfo.getCaches().add(node.getNodeId());
        }
        // The map is updated before the background write, so loadCache returns the new list at
        // once even if the file is not yet written.
        cacheByName.put(cacheName, cacheInfo);

        RxUtils.callToObservable(() -> {
            CacheDirs.saveObject(CacheDirs.nodeCachePath(cacheName), cacheInfo);
            return cacheInfo;
        })
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioToMainThreadScheduler())
                .compose(RxUtils.errorToEmpty())
                .subscribe();
    }

    /**
     * currentCache is replaced on the calling thread; only the write to currentCachePath runs on
     * the io scheduler.
     */
    public static void saveCache(CacheInfo cacheInfo) {
        currentCache = cacheInfo;
        RxUtils.callToObservable(() -> {
            CacheDirs.saveObject(CacheDirs.currentCachePath(), cacheInfo);
            return cacheInfo;
        })
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioToMainThreadScheduler())
                .compose(RxUtils.errorToEmpty())
                .subscribe();
    }
}
