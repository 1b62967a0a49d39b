package hls.playlist;

import markers.TypeMarker;

/**
 * Empty interface used to mark a type.
 */
@TypeMarker
public interface HlsPlaylistMarker {}
