/*
 * Empty interface tagged with TypeMarker; it declares no members.
 */
package hls.download;

import markers.TypeMarker;

@TypeMarker
public interface HlsDownloadMarker {

}
