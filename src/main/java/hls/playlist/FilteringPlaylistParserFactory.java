package hls.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;

import java.util.List;

import com.google.android.exoplayer2.offline.FilteringManifestParser;

/**
 * A {@link PlaylistParserFactory} that wraps the parsers of a delegate factory in a
 * {@link FilteringManifestParser} together with the given stream keys.
 */
@Deprecated
public final class FilteringPlaylistParserFactory implements PlaylistParserFactory {

  public final PlaylistParserFactory delegate;
  /**
   * The caller's list is kept as given, not copied, and the same list goes to every parser this
   * factory wraps.
   */
  public final List<StreamKey> streamKeys;

  /**
   * Creates an instance.
   *
   * @param delegate A delegate {@link PlaylistParserFactory} used to create the wrapped parsers.
   * @param streamKeys The stream keys passed to each wrapping parser.
   */
  public FilteringPlaylistParserFactory(PlaylistParserFactory delegate, List<StreamKey> streamKeys) {
    this.delegate = delegate;
    this.streamKeys = streamKeys;
  }

  @Override
  public com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<HlsPlaylist> createParser(
      HlsMultivariantPlaylist multivariantPlaylist, @Nullable HlsMediaPlaylist previousMediaPlaylist) {
    // Only the inner parser comes from the delegate; every result is wrapped with the same stream
    // keys.
    return new FilteringManifestParser<>(
        delegate.createParser(multivariantPlaylist, previousMediaPlaylist), streamKeys);
  }

  @Override
  public com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<HlsPlaylist> createDefaultParser() {
    // Default parsers are wrapped the same way, so they are filtered too.
    return new FilteringManifestParser<>(delegate.createDefaultParser(), streamKeys);
  }
}
