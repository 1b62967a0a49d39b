package loader;

import androidx.annotation.NonNull;

/**
 * Loads the address data and hands it, parsed, to the listener.
 */
public interface AddressLoader {

    void loadData(@NonNull VideoPlayer dataListener, @NonNull AddressParser parser);
}
