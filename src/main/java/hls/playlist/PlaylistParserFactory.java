package hls.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;

/** Factory for {@link com.google.android.exoplayer2.upstream.ParsingLoadable.Parser}s for {@link HlsPlaylist}s. */
@Deprecated
public interface PlaylistParserFactory {

  /**
   * Creates a parser for {@link HlsPlaylist}s.
   *
   * @param multivariantPlaylist The multivariant playlist handed to the parser.
   * @param previousMediaPlaylist The previous media playlist handed to the parser, or
   *     {@code null}.
   * @return A new {@link HlsPlaylist} parser.
   */
  com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<HlsPlaylist> createParser(
      HlsMultivariantPlaylist multivariantPlaylist, @Nullable HlsMediaPlaylist previousMediaPlaylist);

  /**
   * Creates a default parser for {@link HlsPlaylist}s.
   *
   * @return A new {@link HlsPlaylist} parser.
   */
  com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<HlsPlaylist> createDefaultParser();
}
