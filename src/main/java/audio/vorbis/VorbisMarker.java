/*
 * Declares an empty interface annotated with KeepMarker.
 */
package audio.vorbis;

import listeners.KeepMarker;

@KeepMarker
public interface VorbisMarker {
}
