/*
 * Reports whether video is prepared, and reads or sets its playback progress.
 */
package app.control;

public interface VideoControl {
    boolean isPrepared();

    int getProgress();

    void setProgress(int progress);
}
