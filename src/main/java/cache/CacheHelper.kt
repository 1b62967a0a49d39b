package cache

import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.body.NodeBody
import crash.CacheDirs
import crash.DiskCache
import java.io.File

/**
 * The home feed's disk cache, as JSON in the app's cache folder: the channel list of each kind
 * (the answer when the server can't be reached), the last page loaded of each channel, and the
 * search hot words.
 */
object CacheHelper {

    @JvmStatic
    fun saveNodeList(type: String, nodes: ArrayList<NodeBody>?) {
        if (nodes != null) {
            DiskCache.put(File(CacheDirs.nodeCachePath("list_$type")), nodes)
        }
    }

    /** The list last saved for the kind, or null when none was. */
    @JvmStatic
    fun getNodeList(type: String): ArrayList<NodeBody>? =
        DiskCache.get(File(CacheDirs.nodeCachePath("list_$type")), Array<NodeBody>::class.java)?.toCollection(ArrayList())

    @JvmStatic
    fun saveCurrentCacheBody(nodeId: Long, pageNum: Int, body: ArticleBody) {
        DiskCache.put(File(CacheDirs.getCacheDir(), "node_page_${nodeId}_$pageNum.json"), body)
    }

    @JvmStatic
    fun saveHotWords(words: ArrayList<HotWordsBody>) {
        DiskCache.put(File(CacheDirs.getCacheDir(), "hot_words.json"), words)
    }

    /** The words last saved, or null when none were. */
    @JvmStatic
    fun getHotWords(): ArrayList<HotWordsBody>? =
        DiskCache.get(File(CacheDirs.getCacheDir(), "hot_words.json"), Array<HotWordsBody>::class.java)?.toCollection(ArrayList())
}
