/*
 * Supplies the start and end width and height for a size change.
 */
package app.widget;

public interface DimensionSource {

    int getStartWidth();

    int getEndWidth();

    int getStartHeight();

    int getEndHeight();
}
