package hls.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.b_2;
import com.google.android.exoplayer2.source.hls.playlist.c_2;

/** Factory for {@link com.google.android.exoplayer2.upstream.g.a_2}s for {@link HlsPlaylist}s. */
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
  com.google.android.exoplayer2.upstream.g.a_2<HlsPlaylist> createParser(
      c_2 multivariantPlaylist, @Nullable b_2 previousMediaPlaylist);

  /**
   * Creates a default parser for {@link HlsPlaylist}s.
   *
   * @return A new {@link HlsPlaylist} parser.
   */
  com.google.android.exoplayer2.upstream.g.a_2<HlsPlaylist> createDefaultParser();
}
