package loading;

/**
 * Told when a loading dialog goes away (LoadingFragment's dismiss).
 */
public interface LoadingCallback {
    void onDismiss();
}
