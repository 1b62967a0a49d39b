package download.smooth;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A downloader for SmoothStreaming streams.
 */
@Deprecated
public final class SsDownloader extends SegmentDownloader<SsManifest> {

  /**
   * @param mediaItem The {@link MediaItem} to be downloaded.
   * @param cacheDataSourceFactory A {@link CacheDataSource.Factory} for the cache into which the
   *     download will be written.
   */
  public SsDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory) {
    // Runnable::run makes requests on the calling thread.
    this(mediaItem, cacheDataSourceFactory, Runnable::run);
  }

  @Override
  public List<SegmentDownloader.Segment> getSegments(
      DataSource dataSource, SsManifest manifest, boolean allowIncompleteList) {
    // One segment per format per chunk: an element with 3 formats and 10 chunks yields 30
    // segments, all formats sharing each chunk's start time.
    ArrayList<SegmentDownloader.Segment> segments = new ArrayList<>();
    for (SsManifest.StreamElement element : manifest.streamElements) {
      for (int i = 0; i < element.formats.length; i++) {
        for (int j = 0; j < element.chunkCount; j++) {
          segments.add(
              new SegmentDownloader.Segment(element.getStartTimeUs(j), new DataSpec(element.buildRequestUri(i, j))));
        }
      }
    }
    return segments;
  }

  /**
   * @param mediaItem The {@link MediaItem} to be downloaded.
   * @param cacheDataSourceFactory A {@link CacheDataSource.Factory} for the cache into which the
   *     download will be written.
   * @param executor An {@link Executor} used to make requests for the media being downloaded.
   */
  public SsDownloader(
      MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
    // Throws if the item has no playback properties. The URI goes through
    // fixSmoothStreamingIsmManifestUri, and the default timeout is 20000 ms per fragment.
    this(
        mediaItem.buildUpon()
            .setUri(Util.fixSmoothStreamingIsmManifestUri(Assertions.checkNotNull(mediaItem.playbackProperties).uri))
            .build(),
        new SsManifestParser(),
        cacheDataSourceFactory,
        executor,
        20000L);
  }

  /**
   * Same 20000 ms default timeout as the non-deprecated overloads.
   */
  @Deprecated
  public SsDownloader(
      MediaItem mediaItem,
      ParsingLoadable.Parser<SsManifest> manifestParser,
      CacheDataSource.Factory cacheDataSourceFactory,
      Executor executor) {
    this(mediaItem, manifestParser, cacheDataSourceFactory, executor, 20000L);
  }

  /**
   * @param mediaItem The {@link MediaItem} to be downloaded.
   * @param cacheDataSourceFactory A {@link CacheDataSource.Factory} for the cache into which the
   *     download will be written.
   * @param executor An {@link Executor} used to make requests for the media being downloaded.
   * @param downloadTimeoutMs The maximum time in milliseconds that the downloader will spend trying
   *     to download each fragment.
   */
  public SsDownloader(
      MediaItem mediaItem,
      ParsingLoadable.Parser<SsManifest> manifestParser,
      CacheDataSource.Factory cacheDataSourceFactory,
      Executor executor,
      long downloadTimeoutMs) {
    super(mediaItem, manifestParser, cacheDataSourceFactory, executor, downloadTimeoutMs);
  }
}
