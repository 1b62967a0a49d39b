package loader;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Turns the address data's text into its provinces.
 */
public interface AddressParser {

    @NonNull
    List parse(@NonNull String text);
}
