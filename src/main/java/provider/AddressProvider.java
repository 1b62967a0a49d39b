package provider;

import linkage.LinkageProvider;

/**
 * The address picker's linkage data: provinces, their cities and the cities' counties.
 */
public interface AddressProvider extends LinkageProvider {
}
