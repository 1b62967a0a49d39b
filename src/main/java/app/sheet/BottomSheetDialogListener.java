/*
 * Callbacks for a bottom sheet dialog: onShow receives the sheet and its view, and onDismiss
 * reports closing.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.NonNull;

public interface BottomSheetDialogListener {
    void onShow(@NonNull BottomSheetDialogFragment sheet,@NonNull View view);

    void onDismiss();
}
