package callback;

/** Progress of an image download started by ImageLoader.downloadImage. */
public interface LoadCallback {

    /** Called on the caller's thread before the download starts. */
    void onStart();

    /** Called on the main thread: true when the image was saved. */
    void onResult(boolean result);

    /** Called on the main thread after onResult. */
    void onComplete();
}
