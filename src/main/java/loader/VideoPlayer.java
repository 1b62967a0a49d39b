package loader;

import java.util.List;

/**
 * Told of the address data an AddressLoader has loaded, on the main thread.
 */
public interface VideoPlayer {

    void onDataLoaded(List data);
}
