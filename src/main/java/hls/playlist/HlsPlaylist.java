package hls.playlist;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.offline.FilterableManifest;

/** Represents an HLS playlist. */
@Deprecated
public abstract class HlsPlaylist implements FilterableManifest<HlsPlaylist> {
  /**
   * The base uri.
   */
  public final String baseUri;

  /**
   * The tags, held as an unmodifiable list.
   */
  public final List<String> tags;

  /**
   * Whether the playlist has independent segments.
   */
  public final boolean hasIndependentSegments;

  /**
   * @param baseUri See {@link #baseUri}.
   * @param tags See {@link #tags}.
   * @param hasIndependentSegments See {@link #hasIndependentSegments}.
   */
  public HlsPlaylist(String baseUri, List<String> tags, boolean hasIndependentSegments) {
    this.baseUri = baseUri;
    // This wraps rather than copies, so tags cannot be changed through this field, but later
    // changes the caller makes to its own list still show through.
    this.tags = Collections.unmodifiableList(tags);
    this.hasIndependentSegments = hasIndependentSegments;
  }

}
