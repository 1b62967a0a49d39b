package com.sc.framework.component.popup;

/**
 * Settings shared by every popup of this package: a listener told each time one shows (App sets
 * it to move the video focus to the popup).
 */
public final class GlobalPopupConfig {

    public interface OnPopupShowListener {
        void onPopupShow(PopupMenuWindow popup);
    }

    private static OnPopupShowListener onPopupShowListener;

    private GlobalPopupConfig() {
    }

    public static void setOnPopupShowListener(OnPopupShowListener listener) {
        onPopupShowListener = listener;
    }

    static void notifyShown(PopupMenuWindow popup) {
        if (onPopupShowListener != null) {
            onPopupShowListener.onPopupShow(popup);
        }
    }
}
