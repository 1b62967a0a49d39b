/*
 * Prepares an HLS stream for offline download by turning its playlist into the list of segments
 * that the SegmentDownloader base class fetches. getSegments takes the parsed manifest: a
 * multivariant playlist yields one request per media playlist URI, and any other playlist yields
 * its own base URI. Each media playlist is added as a segment first, then loaded, and its
 * initialization segments, encryption keys and media segments are appended through
 * addSegmentSpecs. A set shared across all playlists makes each key URI appear once. The
 * constructors only fill in defaults: a direct executor, a new HlsPlaylistParser and 20000 ms.
 */
package hls.download;

import android.net.Uri;

import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.util.UriUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

@Deprecated
public final class HlsPlaylistDownloader extends SegmentDownloader<HlsPlaylist> {

    public HlsPlaylistDownloader(MediaItem constructorHelper, CacheDataSource.Factory cacheKeyFactory) {
        // Runnable::run runs every task on the calling thread.
        this(constructorHelper, cacheKeyFactory, Runnable::run);
    }

    public HlsPlaylistDownloader(MediaItem constructorHelper, CacheDataSource.Factory cacheKeyFactory, Executor executor) {
        // 20000 is passed to the base class as maximumInitializationDurationMs.
        this(constructorHelper, new HlsPlaylistParser(), cacheKeyFactory, executor, 20000);
    }

    @Deprecated
    public HlsPlaylistDownloader(
            MediaItem constructorHelper,
            ParsingLoadable.Parser<HlsPlaylist> manifestParser,
            CacheDataSource.Factory cacheKeyFactory,
            Executor executor) {
        this(constructorHelper, manifestParser, cacheKeyFactory, executor, 20000);
    }

    public HlsPlaylistDownloader(
            MediaItem constructorHelper,
            ParsingLoadable.Parser<HlsPlaylist> manifestParser,
            CacheDataSource.Factory cacheKeyFactory,
            Executor executor,
            long maximumInitializationDurationMs) {
        // Every other constructor ends up here.
        super(constructorHelper, manifestParser, cacheKeyFactory, executor, maximumInitializationDurationMs);
    }

    /**
     * Appends one DataSpec per URI to out, in list order, using getCompressibleDataSpec inherited
     * from SegmentDownloader; an empty list adds nothing.
     */
    public final void addDataSpecs(List<Uri> uris, List<DataSpec> out) {
        for (int i = 0; i < uris.size(); i++) {
            out.add(getCompressibleDataSpec(uris.get(i)));
        }
    }

    /**
     * Appends the segment's encryption key, if it has one and it is new, and then the segment
     * itself. Both get the playlist start time plus the segment's relative start, so 1,000,000 +
     * 4,000,000 gives 5,000,000 us.
     */
    public final void addSegmentSpecs(HlsMediaPlaylist mediaPlaylist, HlsMediaPlaylist.Segment segment, HashSet<Uri> seen, ArrayList<SegmentDownloader.Segment> out) {
        String baseUri = mediaPlaylist.baseUri;
        long startTimeUs = mediaPlaylist.startTimeUs + segment.relativeStartTimeUs;
        String fullEncryptionKeyUri = segment.fullSegmentEncryptionKeyUri;
        if (fullEncryptionKeyUri != null) {
            Uri keyUri = UriUtil.resolveToUri(baseUri, fullEncryptionKeyUri);
            // HashSet.add returns false for a URI that is already present, so a key shared by many
            // segments is added only once.
            if (seen.add(keyUri)) {
                out.add(new SegmentDownloader.Segment(startTimeUs, getCompressibleDataSpec(keyUri)));
            }
        }
        Uri segmentUri = UriUtil.resolveToUri(baseUri, segment.url);
        // The offset and length copy the segment's byte range from the playlist. Unlike keys,
        // segment URIs are not checked against seen.
        DataSpec dataSpec =
                new DataSpec(segmentUri, segment.byteRangeOffset, segment.byteRangeLength);
        out.add(new SegmentDownloader.Segment(startTimeUs, dataSpec));
    }

    @Override
    public List<SegmentDownloader.Segment> getSegments(
            DataSource dataSource, HlsPlaylist manifest, boolean allowIncompleteList)
            throws IOException, InterruptedException {
        // The playlists to load. Each one is added as a segment in its own right before its
        // contents are read.
        ArrayList<DataSpec> dataSpecs = new ArrayList<>();
        // A multivariant manifest contributes every URI in its mediaPlaylistUrls; any other manifest contributes only
        // its own baseUri.
        if (manifest instanceof HlsMultivariantPlaylist) {
            HlsMultivariantPlaylist masterPlaylist = (HlsMultivariantPlaylist) manifest;
            addDataSpecs(masterPlaylist.mediaPlaylistUrls, dataSpecs);
        } else {
            dataSpecs.add(getCompressibleDataSpec(Uri.parse(manifest.baseUri)));
        }

        ArrayList<SegmentDownloader.Segment> segments = new ArrayList<>();
        // Shared across all media playlists, so a key URI reused by several variants is added only
        // once in total.
        HashSet<Uri> seenSegmentUris = new HashSet<>();

        for (DataSpec dataSpec : dataSpecs) {
            // The playlist file is added with start time 0 before it is parsed, so it stays in the
            // list even if loading it fails below.
            segments.add(new SegmentDownloader.Segment(0, dataSpec));

            HlsMediaPlaylist mediaPlaylist;
            try {
                // getManifest, from the base class, fetches and parses the playlist. The cast
                // means any URI that does not parse to a media playlist throws ClassCastException.
                mediaPlaylist = (HlsMediaPlaylist) getManifest(dataSource, dataSpec, allowIncompleteList);
            } catch (IOException e) {
                // When an incomplete list is allowed, a playlist that fails to load is skipped and
                // the segments gathered so far are kept; otherwise the IOException ends
                // getSegments.
                if (allowIncompleteList) {
                    continue;
                } else {
                    throw e;
                }
            }

            List<HlsMediaPlaylist.Segment> segmentList = mediaPlaylist.segments;
            HlsMediaPlaylist.Segment lastInitSegment = null;
            for (int j = 0; j < segmentList.size(); j++) {
                HlsMediaPlaylist.Segment segment = segmentList.get(j);

                HlsMediaPlaylist.Segment initSegment = segment.initializationSegment;
                if (initSegment != null && initSegment != lastInitSegment) {
                    lastInitSegment = initSegment;
                    addSegmentSpecs(mediaPlaylist, initSegment, seenSegmentUris, segments);
                }

                // A media segment always comes after its init segment in the output.
                addSegmentSpecs(mediaPlaylist, segment, seenSegmentUris, segments);
            }
        }
        // The order is, for each playlist: the playlist entry, then for each segment any newly
        // seen init segment with its key, then the segment's key and the segment itself.
        return segments;
    }
}
