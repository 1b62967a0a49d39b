/*
 * Callback for a DiscardFragment that acts on a CommentInputPyqFragment: confirm and cancel
 * reapply status bar padding to the input field, and discard dismisses the fragment. Each action
 * is posted to the input field's message queue, so it runs after the current callback returns;
 * onDismiss does nothing.
 */
package com.belvaren.zqzx.ui.dialog.input.comment;

import com.belvaren.zqzx.ui.dialog.input.DiscardFragment;

public class DiscardListener implements DiscardFragment.DiscardCallback {

    private final CommentInputPyqFragment fragment;

    public DiscardListener(CommentInputPyqFragment f) {
        this.fragment = f;
    }

    @Override
    public void onConfirm() {
        fragment.inputEdit.post(() -> {
            fragment.applyStatusBarPadding(fragment.inputEdit);
        });
    }

    @Override
    public void onDiscard() {
        fragment.inputEdit.post(() -> {
            fragment.dismiss();
        });
    }

    @Override
    public void onCancel() {
        fragment.inputEdit.post(() -> {
            fragment.applyStatusBarPadding(fragment.inputEdit);
        });
    }

    @Override
    public void onDismiss() {
    }
}
