package app.dialog;

import androidx.fragment.app.DialogFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dialogs that hold only while the device is on a mobile network: NetStateManager dismisses every
 * one of them when Wi-Fi comes up. A dialog adds itself when shown and removes itself when gone.
 */
public final class DialogRegistry {
    private static final List<DialogFragment> dialogs = new CopyOnWriteArrayList<>();

    private DialogRegistry() {
    }

    /** The live list; iterating it while dialogs are dismissed is safe. */
    public static List<DialogFragment> getDialogs() {
        return dialogs;
    }

    public static void register(DialogFragment dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public static void unregister(DialogFragment dialog) {
        dialogs.remove(dialog);
    }
}
