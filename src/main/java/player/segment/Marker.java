package player.segment;

import listeners.m0;

/**
 * Empty marker interface.
 */
@m0
public interface Marker {}
