package hls.download;

import listeners.TypeMarker;

/**
 * Declares no members; it only carries the TypeMarker annotation.
 */
@TypeMarker
public interface HlsDownloadMarker {

}
