package uk;

import android.content.Context;

/**
 * Takes over entering and leaving full screen from VideoUtils, and gives the play speed that a
 * newly built player starts with.
 */
public interface FullScreenHandler {

    void enterFullScreen(Context context);

    void exitFullScreen(Context context);

    float getSpeed();
}
