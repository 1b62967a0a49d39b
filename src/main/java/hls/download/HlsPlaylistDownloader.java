package hls.download;

import android.net.Uri;

import listeners.UriResolver;

import com.google.android.exoplayer2.offline.e;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.b_2;
import com.google.android.exoplayer2.t2_2;
import com.google.android.exoplayer2.upstream.g;

import hls.playlist.HlsPlaylist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Entries come out per playlist in order: the playlist itself, then for each segment its init
 * segment when it changes, then any key, then the segment.
 */
@Deprecated
public final class HlsPlaylistDownloader extends e<HlsPlaylist> {

    public HlsPlaylistDownloader(t2_2 constructorHelper, com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheKeyFactory) {
        // Runnable::run executes each submitted task on the calling thread.
        this(constructorHelper, cacheKeyFactory, Runnable::run);
    }

    public HlsPlaylistDownloader(t2_2 constructorHelper, com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheKeyFactory, Executor executor) {
        // 20000 is the default maximum initialization duration in milliseconds, also passed by the
        // deprecated overload.
        this(constructorHelper, new HlsPlaylistParser(), cacheKeyFactory, executor, 20000);
    }

    @Deprecated
    public HlsPlaylistDownloader(
            t2_2 constructorHelper,
            g.a_2<HlsPlaylist> manifestParser,
            com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheKeyFactory,
            Executor executor) {
        this(constructorHelper, manifestParser, cacheKeyFactory, executor, 20000);
    }

    public HlsPlaylistDownloader(
            t2_2 constructorHelper,
            g.a_2<HlsPlaylist> manifestParser,
            com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheKeyFactory,
            Executor executor,
            long maximumInitializationDurationMs) {
        super(constructorHelper, manifestParser, cacheKeyFactory, executor, maximumInitializationDurationMs);
    }

    public final void addDataSpecs(List<Uri> uris, List<com.google.android.exoplayer2.upstream.c_2> out) {
        for (int i = 0; i < uris.size(); i++) {
            out.add(e.f(uris.get(i)));
        }
    }

    /**
     * The key entry, if any, is added before the segment entry and gets the same start time: h
     * 1000 plus i 500 gives 1500. Only key URIs go into seen, so each distinct key is added once
     * per call, while segment URIs are never deduplicated.
     */
    public final void addSegmentSpecs(b_2 mediaPlaylist, b_2.e segment, HashSet<Uri> seen, ArrayList<e.c_2> out) {
        String baseUri = mediaPlaylist.a;
        long startTimeUs = mediaPlaylist.h + segment.i;
        String fullEncryptionKeyUri = segment.k;
        if (fullEncryptionKeyUri != null) {
            Uri keyUri = UriResolver.resolveToUri(baseUri, fullEncryptionKeyUri);
            if (seen.add(keyUri)) {
                out.add(new e.c_2(startTimeUs, e.f(keyUri)));
            }
        }
        Uri segmentUri = UriResolver.resolveToUri(baseUri, segment.e);
        com.google.android.exoplayer2.upstream.c_2 dataSpec =
                new com.google.android.exoplayer2.upstream.c_2(segmentUri, segment.m, segment.n);
        out.add(new e.c_2(startTimeUs, dataSpec));
    }

    @Override
    public List<e.c_2> h(
            com.google.android.exoplayer2.upstream.b_2 dataSource, HlsPlaylist manifest, boolean allowIncompleteList)
            throws IOException, InterruptedException {
        ArrayList<com.google.android.exoplayer2.upstream.c_2> dataSpecs = new ArrayList<>();
        // A c_2 manifest contributes every URI in its list d; any other manifest contributes only
        // its own URI a.
        if (manifest instanceof com.google.android.exoplayer2.source.hls.playlist.c_2) {
            com.google.android.exoplayer2.source.hls.playlist.c_2 masterPlaylist = (com.google.android.exoplayer2.source.hls.playlist.c_2) manifest;
            addDataSpecs(masterPlaylist.d, dataSpecs);
        } else {
            dataSpecs.add(e.f(Uri.parse(manifest.a)));
        }

        ArrayList<e.c_2> segments = new ArrayList<>();
        HashSet<Uri> seenSegmentUris = new HashSet<>();

        for (com.google.android.exoplayer2.upstream.c_2 dataSpec : dataSpecs) {
            // Queued before loading, so the playlist stays listed even when loading it fails and
            // it is skipped below.
            segments.add(new e.c_2(0, dataSpec));

            b_2 mediaPlaylist;
            try {
                mediaPlaylist = (b_2) g(dataSource, dataSpec, allowIncompleteList);
            } catch (IOException e) {
                // Skipping keeps the partial result; otherwise the exception ends the call and
                // nothing is returned.
                if (allowIncompleteList) {
                    continue;
                } else {
                    throw e;
                }
            }

            List<b_2.e> segmentList = mediaPlaylist.r;
            b_2.e lastInitSegment = null;
            for (int j = 0; j < segmentList.size(); j++) {
                b_2.e segment = segmentList.get(j);

                b_2.e initSegment = segment.f;
                // This is an identity check. Consecutive segments sharing one init segment object
                // add it once; switching back to an earlier one adds it again.
                if (initSegment != null && initSegment != lastInitSegment) {
                    lastInitSegment = initSegment;
                    addSegmentSpecs(mediaPlaylist, initSegment, seenSegmentUris, segments);
                }

                addSegmentSpecs(mediaPlaylist, segment, seenSegmentUris, segments);
            }
        }
        return segments;
    }
}
