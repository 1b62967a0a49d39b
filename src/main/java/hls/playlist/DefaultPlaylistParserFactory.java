package hls.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.b_2;
import com.google.android.exoplayer2.source.hls.playlist.c_2;

/** Default {@link PlaylistParserFactory} which always returns {@link HlsPlaylistParser}s. */
@Deprecated
public final class DefaultPlaylistParserFactory implements PlaylistParserFactory {

  @Override
  public com.google.android.exoplayer2.upstream.g.a_2<HlsPlaylist> createParser(
      c_2 multivariantPlaylist, @Nullable b_2 previousMediaPlaylist) {
    // Each call builds a new parser bound to these two playlists; previousMediaPlaylist may be
    // null and is passed on unchanged.
    return new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
  }

  @Override
  public com.google.android.exoplayer2.upstream.g.a_2<HlsPlaylist> createDefaultParser() {
    // Built with no playlist arguments, unlike createParser, and new on every call.
    return new HlsPlaylistParser();
  }
}
