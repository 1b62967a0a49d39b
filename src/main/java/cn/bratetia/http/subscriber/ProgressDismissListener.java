/*
 * Single-method callback for a dialog being dismissed; the dialog argument may be null.
 */
package cn.bratetia.http.subscriber;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

public interface ProgressDismissListener {

    void onDismiss(@Nullable DialogInterface dialog);
}
