/*
 * Preloads the live streams of the items just after the current one into the shared video cache.
 * preloadCache moves the work onto the IO dispatcher, and preloadAt picks the URLs and hands each
 * one to an HLS downloader or a byte-range CacheWriter. removeCache and releaseAll cancel that
 * work. The two maps hold the running jobs so they can be cancelled, and cachedUrls remembers
 * every URL already attempted until releaseAll clears it.
 */
package cn.daltefen.paper.ui.post.live

import app.util2.ActivityUtils
import cache.VideoCache
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.belvaren.zqzx.body.NewsDetailBody
import hls.download.HlsPlaylistDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class LiveCacheManager {
    var newsList: ArrayList<NewsDetailBody>? = null
    private val cacheWriters = ConcurrentHashMap<String, CacheWriter>()
    private val downloadTasks = ConcurrentHashMap<String, HlsPlaylistDownloader>()
    private val cachedUrls = arrayListOf<String>()
    private val tag = "LiveCacheManager"
    /**
     * Bytes per URL: 5 * 1024 * 1024 = 5,242,880. Progressive URLs request this length, and HLS
     * downloads are cancelled once their progress passes it.
     */
    var cacheSizeLimit = 5 * 1024 * 1024L // 单个缓存限制：5MB
    /**
     * preloadAt covers indexes position+1 up to position+preloadCount exclusive, so 3 means two
     * items ahead.
     */
    var preloadCount = 3 // 预加载数量
    /**
     * Both caching paths read and write VideoCache through this factory, with DefaultDataSource as
     * the upstream, built with the top context present when the manager is created.
     */
    private val cacheDataSourceFactory = CacheDataSource.Factory()
        .setCache(VideoCache.getCache(ActivityUtils.getTopContext()))
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(ActivityUtils.getTopContext()))
    private val coroutineScope by lazy { createScope() }

    suspend fun preloadAt(position: Int) {
        newsList?.apply {
            if (isEmpty()) return
            // Stops any preload still running for the item now shown, but leaves its URL in
            // cachedUrls so it is not fetched again.
            if (size > position) {
                this[position].liveInfo?.liveUrl?.run { removeCache(this, false) }
            }
            // Example: position 4, preloadCount 3, size 6: index 5 is tried, and index 6 breaks
            // the loop.
            for (index in position + 1 until preloadCount + position) {
                if (size <= index) break
                val url = this[index].liveInfo?.liveUrl
                if (url.isNullOrEmpty()) continue
                // Check and add under one lock, so two concurrent preloads cannot both start the
                // same URL.
                val added = synchronized(this@LiveCacheManager) {
                    !cachedUrls.contains(url) && cachedUrls.add(url)
                }
                if (!added) continue
                try {
                    if (url.contains(".m3u8")) {
                        cacheHlsUrl(url)
                    } else {
                        // CacheWriter.cache() blocks, so the next URL in the loop waits until this
                        // one finishes or is cancelled.
                        cacheProgressiveUrl(url)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun cacheProgressiveUrl(url: String) {
        if (cacheWriters.containsKey(url)) return
        val dataSpec = DataSpec.Builder()
            .setUri(url)
            .setLength(cacheSizeLimit)
            .setFlags(
                DataSpec.FLAG_ALLOW_CACHE_FRAGMENTATION
            )
            .build()
        val cacheWriter = CacheWriter(
            cacheDataSourceFactory.createDataSource(),
            dataSpec, null
        ) { requestLength, bytesCached, newBytesCached ->
            if (requestLength <= bytesCached) {
                // The requested length is cached, so the writer is dropped from the map. Its url
                // stays in cachedUrls. It is not cancelled, so its last read still ends normally.
                cacheWriters.remove(url)
            }
        }

        // The writer is registered while cache() runs so that it can be cancelled.
        cacheWriters[url] = cacheWriter
        try {
            cacheWriter.cache()
            // The two-argument remove drops the entry only if it still maps to this writer.
            cacheWriters.remove(url, cacheWriter)
        } catch (e: Exception) {
            e.printStackTrace()
            cacheWriters.remove(url)
        }
    }

    @Synchronized
    private fun removeCache(url: String, canRemoveFromList: Boolean) {
        if (downloadTasks.containsKey(url)) {
            val downloadTask = downloadTasks[url]
            downloadTask?.apply {
                cancel()
            }
            downloadTasks.remove(url)
        } else if (cacheWriters.containsKey(url)) {
            val cacheWriter = cacheWriters[url]
            cacheWriter?.apply {
                cancel()
            }
            cacheWriters.remove(url)
        } else {
            return
        }
        if (canRemoveFromList) {
            cachedUrls.remove(url)
        }
    }


    private fun cacheHlsUrl(url: String) {
        if (downloadTasks.containsKey(url)) return
        // Limits the download to the stream at group 0, index 0.
        val streamKeys = listOf<StreamKey>(StreamKey(0, 0))
        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .setStreamKeys(streamKeys)
            .build()
        val downloader = HlsPlaylistDownloader(mediaItem, cacheDataSourceFactory)
        // Registered before download starts, so removeCache and releaseAll can cancel it while it
        // runs.
        downloadTasks[url] = downloader
        downloader.download { contentLength, bytesDownloaded, percentDownloaded ->
            if (bytesDownloaded > cacheSizeLimit) {
                // Past the limit the download is cancelled and its map entry dropped; passing
                // false keeps the URL in cachedUrls.
                downloader.cancel()
                removeCache(url, false)
            }
        }
    }

    fun preloadCache(position: Int) {
        // The scope runs on Main with a SupervisorJob, so one failed preload does not cancel the
        // others; the work itself runs on IO.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                preloadAt(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun releaseAll() {
        cacheWriters.forEach {
            it.value.cancel()
        }
        cacheWriters.clear()
        downloadTasks.forEach {
            it.value.cancel()
        }
        downloadTasks.clear()
        // Clearing under the same lock lets every URL be preloaded again.
        synchronized(this) { cachedUrls.clear() }
    }

    private fun createScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + SupervisorJob())
    }
}
