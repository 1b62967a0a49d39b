package app.ui.styleable;

/**
 * The index getters that only StyleableIdSetF maps, beyond ResourceIdSource and ExtendedIdSource.
 */
public interface IdLookup {

    int R();
    int l();
    int j0();
    int P();
    int r();
    int A();
}
