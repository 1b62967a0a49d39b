package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import hs.k_2;

public interface BottomSheetListener2 {
    /**
     * Receives the shown sheet and its view; dismissal passes nothing.
     */
    void onShow(@k_2 BottomSheetDialogFragment sheet,@k_2 View view);

    void onDismiss();
}
