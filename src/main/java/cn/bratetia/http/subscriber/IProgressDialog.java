/*
 * Supplies a non-null Android Dialog through a single getter.
 */
package cn.bratetia.http.subscriber;

import android.app.Dialog;

import androidx.annotation.NonNull;

public interface IProgressDialog {

    @NonNull Dialog getDialog();
}
