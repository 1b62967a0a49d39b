/*
 * Supplies ExoPlayer's HlsPlaylistParser for every request and holds no state, so each call
 * returns a new parser.
 */
package hls.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;

/** Default {@link PlaylistParserFactory} which always returns {@link HlsPlaylistParser}s. */
@Deprecated
public final class DefaultPlaylistParserFactory implements PlaylistParserFactory {

  /**
   * The multivariant playlist and the possibly null previous media playlist are passed unchanged
   * to the parser as context for parsing a media playlist.
   */
  @Override
  public com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<HlsPlaylist> createParser(
      HlsMultivariantPlaylist multivariantPlaylist, @Nullable HlsMediaPlaylist previousMediaPlaylist) {
    return new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
  }

  /**
   * This parser gets no such context.
   */
  @Override
  public com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<HlsPlaylist> createDefaultParser() {
    return new HlsPlaylistParser();
  }
}
