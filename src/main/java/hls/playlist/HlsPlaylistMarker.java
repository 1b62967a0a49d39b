package hls.playlist;

import listeners.TypeMarker;

/**
 * Empty interface used to mark a type.
 */
@TypeMarker
public interface HlsPlaylistMarker {}
