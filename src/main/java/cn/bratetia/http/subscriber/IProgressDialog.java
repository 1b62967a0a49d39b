package cn.bratetia.http.subscriber;

import android.app.Dialog;

import annotations.NonNull2;

public interface IProgressDialog {

    /**
     * Implementations must return a non-null Dialog on every call.
     */
    @NonNull2 Dialog getDialog();
}
