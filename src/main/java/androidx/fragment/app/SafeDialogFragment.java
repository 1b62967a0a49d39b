package androidx.fragment.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * DialogFragment that can be shown or dismissed after the host saved its state: show is then
 * skipped and dismiss allows state loss, instead of throwing IllegalStateException.
 */
public class SafeDialogFragment extends DialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (manager.isStateSaved()) {
            // Showing now would throw; the host is going away or being saved.
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        FragmentManager manager = isAdded() ? getParentFragmentManager() : null;
        if (manager != null && manager.isStateSaved()) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /** Shows at once (the transaction runs now), even after the host saved its state. */
    public void showNowAllowingStateLoss(@NonNull FragmentManager manager, @Nullable String tag) {
        manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
    }

    /** Dismisses at once (the transaction runs now), even after the host saved its state. */
    public void dismissNowAllowingStateLoss() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }

    /** Dismisses a dialog that came back from saved state instead of being shown again. */
    public void dismissForSavedState(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
