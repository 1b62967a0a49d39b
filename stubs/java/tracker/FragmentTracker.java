// Stand-in for the analytics SDK's fragment page hooks: no analytics service here, so a dialog
// fragment being shown or hidden is not reported.
package tracker;

import androidx.fragment.app.Fragment;

public final class FragmentTracker {
    private FragmentTracker() {
    }

    public static void trackShown(Fragment fragment) {
    }

    public static void trackHidden(Fragment fragment) {
    }
}
