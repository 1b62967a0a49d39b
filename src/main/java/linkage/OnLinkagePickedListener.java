package linkage;

/**
 * Told of the items confirmed on the linkage picker's three wheels.
 */
public interface OnLinkagePickedListener {

    void onLinkagePicked(Object first, Object second, Object third);
}
