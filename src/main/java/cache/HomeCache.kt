package cache

import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.body.NodeBody
import crash.DiskCache

/**
 * The home screen's disk cache, as JSON in the app's cache folder: the hot search words, the
 * channel list of each node type, and each page of a node's articles. A list that was never saved
 * or does not parse reads back as empty.
 */
object HomeCache {
    private const val HOT_WORDS = "home_hot_words"

    @JvmStatic
    fun saveHotWords(words: List<HotWordsBody>?) = save(HOT_WORDS, words)

    @JvmStatic
    fun getHotWords(): List<HotWordsBody> = load(HOT_WORDS, Array<HotWordsBody>::class.java)?.toList().orEmpty()

    @JvmStatic
    fun saveNodeList(type: String, nodes: List<NodeBody>?) = save("home_nodes_$type", nodes)

    @JvmStatic
    fun getNodeList(type: String): ArrayList<NodeBody> =
        ArrayList(load("home_nodes_$type", Array<NodeBody>::class.java)?.toList().orEmpty())

    @JvmStatic
    fun saveArticlePage(nodeId: Long, pageNum: Int, body: ArticleBody?) = save("home_page_${nodeId}_$pageNum", body)

    private fun save(key: String, value: Any?) {
        if (value != null) DiskCache.put(DiskCache.getCacheManager(), key, value)
    }

    private fun <T> load(key: String, type: Class<T>): T? =
        DiskCache.get(DiskCache.getCacheManager().cacheFile(key, ".json"), type)
}
