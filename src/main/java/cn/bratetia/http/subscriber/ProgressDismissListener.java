package cn.bratetia.http.subscriber;

import android.content.DialogInterface;

import annotations.Nullable2;

public interface ProgressDismissListener {

    /**
     * The dialog argument may be null, so check it before use.
     */
    void onDismiss(@Nullable2 DialogInterface dialog);
}
