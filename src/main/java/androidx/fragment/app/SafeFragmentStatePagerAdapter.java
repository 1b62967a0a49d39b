/*
 * Wraps two FragmentStatePagerAdapter steps so that their failures are printed instead of thrown.
 * A restore that throws any exception leaves the adapter with whatever state the superclass had
 * reached. An IllegalStateException from finishUpdate is printed and swallowed.
 */
package androidx.fragment.app;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FragmentStatePagerAdapter that survives a bad saved state and a finish update after the
 * FragmentManager saved its state.
 */
public abstract class SafeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SafeFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // Catches every Exception, not only IllegalStateException.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
