/*
 * A full-screen dialog for writing a comment or a reply, with a live character counter. The
 * launching Intent's extras become the arguments, which onCreate reads as the content id and name,
 * an optional comment being replied to, initial text and a hint; setupDialogListeners then wires
 * the input, the send button and the overlay. Sending posts a CommentResourceEvent on the default
 * EventBus that carries a callback; on code "200" that callback hands the new comment to
 * commentCallback or reports to the parent fragment, clears the draft in resultListener and
 * dismisses. Tapping the overlay or pressing back stores the unsent text in resultListener
 * instead.
 */
package com.belvaren.zqzx.ui.dialog.input.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.CommentResource;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.dialog.input.DiscardFragment;
import com.belvaren.zqzx.ui.dialog.input.InputFragment;
import com.belvaren.zqzx.util.BundleUtils;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.lifecycle.ToastUtils;
import app.model.CommentResourceEvent;
import app.throttle.Throttle;
import app.util2.KeyboardUtils;
import comment.input.CommentContentCallback;
import crash.LoginChecker;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 评论的 弹出框
 */

public class CommentInputPyqFragment extends InputFragment {


    /**
     * Request code that notifyParentResult passes to the parent's onActivityResult; the boolean
     * outcome travels in the RESULT_KEY2 extra.
     */
    public static final int REQUEST_COMMENT = 0x01;
    public static final String RESULT_KEY2 = "RESULT";
    public static final int REQUEST_DISCARD = 0x02;

    /** 评论内容回调 **/
    public CommentContentCallback resultListener;

    /**
     * When true, submitComment leaves out the quote id even if a comment to reply to was given.
     */
    public boolean noQuoteId;

    /**
     * Chooses between the B-series and A-series hint strings in getHintText.
     */
    public boolean showNewHint;

    /**
     * Receives the created comment after a successful send; if it is null, or the response has no
     * comment object, notifyParentResult(true) runs instead.
     */
    public Consumer<CommentObject> commentCallback;

    /**
     * Set in onCreate from an integer resource; used as the counter's limit and passed to
     * setMaxEms.
     */
    public int maxLength;
    public String contId;
    public String contName;
    public String userName;
    public String hintText;
    /**
     * The comment being replied to, read from "key_comment"; its id becomes the quote id and its
     * names feed the hint.
     */
    public CommentObject comment;
    /**
     * Falls back to "" when the "key_content" argument is absent, so the send button starts
     * disabled.
     */
    public String initialContent;




    public ViewGroup overlayView;


    public TextView countText;
    public TextView sendButton;
    public EditText inputEdit;
    /**
     * Built once per instance; onCreate hands it to a DiscardFragment that survived recreation.
     */
    public final DiscardFragment.DiscardCallback discardCallback = new DiscardListener(this);



    /**
     * @param bound The view bound to the fragment
     */
    @Override
    public void onViewBound(final View bound) {
        super.onViewBound(bound);

        // These views must be bound before onStart and setupDialogListeners run, since both use
        // them without null checks.
        overlayView = bound.findViewById(R.id.Z2);
        inputEdit = bound.findViewById(R.id.T3);
        sendButton = bound.findViewById(R.id.T2);
        countText = bound.findViewById(R.id.j3);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.A1;
    }

    public static CommentInputPyqFragment newInstance(final Intent intent) {
        // All extras of the Intent become the arguments; onCreate expects the "key_cont_id",
        // "key_cont_name", "key_comment", "key_content" and "key_hint" keys among them.
        final Bundle arguments = new Bundle(intent.getExtras());
        final CommentInputPyqFragment instance = new CommentInputPyqFragment();
        instance.setArguments(arguments);
        return instance;
    }


    /**
     * Takes the first hint that applies: an explicit hintText, then a generic string when there is
     * no comment, then a named string using the comment's sname, else its UserInfo sname, else a
     * userName already set. For example, with an empty hintText, an empty sname and a UserInfo
     * sname of "u1", the result is the formatted named string with "u1", and userName is left as
     * "u1".
     */
    public String getHintText() {
        if (!TextUtils.isEmpty(hintText)) {
            return hintText;
        }
        if (comment == null) {
            return getString(showNewHint ? R.string.B1 : R.string.A1);
        }
        if (!TextUtils.isEmpty(comment.getSname())) {
            userName = comment.getSname();
        } else {
            UserInfo ui = comment.getUserInfo();
            if (ui != null && !TextUtils.isEmpty(ui.getSname())) {
                userName = ui.getSname();
            }
        }
        if (!TextUtils.isEmpty(userName)) {
            return getString(showNewHint ? R.string.B9 : R.string.A9, userName);
        }
        return getString(showNewHint ? R.string.B1 : R.string.A1);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run here, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.t);

        this.maxLength = loadMaxLength();


        // A DiscardFragment can already sit in the child manager only after recreation; its
        // callback reference does not survive that, so it is attached again to this instance's
        // listener.
        if (savedInstanceState != null) {
            final FragmentManager mgr = getChildFragmentManager();
            final DiscardFragment discardDialog =
                    (DiscardFragment) mgr.findFragmentByTag(DiscardFragment.class.getSimpleName());
            if (discardDialog != null) {
                discardDialog.setDiscardCallback(discardCallback);
            }
        }
        // Arguments are a precondition here; they are dereferenced without a null check.
        final Bundle arguments = getArguments();
        this.contId = arguments.getString("key_cont_id");
        this.contName = arguments.getString("key_cont_name");
        comment = BundleUtils.getParcelableCompat(arguments, "key_comment", CommentObject.class);
        initialContent = arguments.getString("key_content", "");
        hintText = arguments.getString("key_hint", "");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the field when the dialog closes; it is null-checked because the view may not be
        // bound yet.
        if (inputEdit != null) {
            inputEdit.setText("");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "EditText" and written back at the end of setupDialogListeners.
        outState.putString(EditText.class.getSimpleName(), inputEdit.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        // The window is configured here, when the dialog already has one: transparent and full
        // screen, so the overlay covers the whole display.
        if (window != null) {
            window.setWindowAnimations(getWindowStyle());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        applyStatusBarPadding(inputEdit);


        // The counter gets the current length and the limit as format arguments; for example 12
        // typed characters with a limit of 140 give (12, 140).
        countText.setText(requireActivity().getString(R.string.c4,
                inputEdit.getText().toString().length(), maxLength));
    }

    @Override
    public void onStop() {
        super.onStop();
        hideSoftInput();
    }

    @Override
    public void setupImmersionBar() {
        // With no immersionBar nothing is set up; otherwise its keyboard handling is enabled
        // before init.
        if (immersionBar == null) {
            return;
        }
        immersionBar
                .keyboardEnable(true)
                .init();
    }


    /**
     * Window animation style applied in onStart; subclasses can override it.
     */
    public int getWindowStyle() {
        return R.style.b0;
    }

    @Override
    public void setupDialogListeners(@Nullable final Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);

        // Send stays disabled until there is text; prefilled initialContent enables it at once.
        sendButton.setEnabled(false);
        if (!TextUtils.isEmpty(initialContent)) {
            inputEdit.setText(initialContent);
            if (!TextUtils.isEmpty(initialContent)) {
                sendButton.setEnabled(true);
            }
        }

        inputEdit.requestFocus();
        inputEdit.setHint(getHintText());
        inputEdit.setMaxEms(maxLength);
        ClipboardUtils.applyTo(inputEdit);
        // The watcher is added before the saved text is restored below, so that restore also
        // updates the counter and the send state.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // UnUsed
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // UnUsed
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final int length = editable.length();

                countText.setText(requireActivity().getString(R.string.c4, length, maxLength));
                // Any non-empty text enables send; clearing every character disables it again.
                sendButton.setEnabled(length != 0);
            }
        });


        final CommentInputPyqFragment fragment = this;
        applyStatusBarPadding(inputEdit);
        // Runs when the posted event reports back. The dismiss is posted to the input's message
        // queue so it runs after this callback returns, and send is re-enabled at the end on both
        // success and failure so another attempt is possible.
        final Consumer<CommentResource> commentCallbackSuccess = result -> {
            if (result.getCode().equals("200")) {
                showResultToast(true, result);

                final CommentObject commentObject = result.getCommentInfo().getCommentObject();
                final Consumer<CommentObject> fragmentCallback = fragment.commentCallback;
                if (fragmentCallback != null && commentObject != null) {
                    fragmentCallback.accept(commentObject);
                } else {
                    fragment.notifyParentResult(true);
                }
                //清空内容
                if (resultListener != null) {
                    resultListener.setContent("");
                }
                fragment.inputEdit.post(() -> {
                    fragment.dismiss();
                });

            } else {
                showResultToast(false, result);
                fragment.notifyParentResult(false);
            }
            sendButton.setEnabled(true);
        };

        // Submit button and throttle
        sendButton.setOnClickListener(view1 -> {
            // A throttled click is still tracked but does nothing else.
            if (Throttle.isThrottled(view1.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(view1);
                return;
            }

            fragment.hideSoftInput();
            // After the login check (with the inherited canCommit), the network is checked first;
            // send is disabled only when an event was actually posted, and stays enabled after an
            // empty-text toast.
            LoginChecker.runAfterLoginWithPreRead(() -> {
                if (!App.isNetConnected()) {
                    fragment.showPromptMsg(R.string.u6);
                    return;
                }
                boolean result = fragment.submitComment(inputEdit.getText().toString(), commentCallbackSuccess);
                sendButton.setEnabled(!result);
            }, canCommit);

            CdpAutoTrackHelper.trackViewOnClick(view1);
        });

        // Overlay click listener
        overlayView.setOnClickListener(view1 -> {
            if (Throttle.isThrottled(view1.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(view1);
                return;
            }

            // The overlay closes without sending but keeps the typed text as a draft in
            // resultListener.
            if (resultListener != null ) {
                    resultListener.setContent(inputEdit.getText().toString());
            }
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });

        if (savedInstanceState != null) {
            inputEdit.setText(savedInstanceState.getString(EditText.class.getSimpleName()));
        }

    }
    //提交后 弹出toast的信息
    public void showResultToast(boolean success, BaseInfo info) {
        // The server's description wins; a default success or failure string is shown only when it
        // is empty.
        if (!TextUtils.isEmpty(info.getDesc())) {
            ToastUtils.showTextToast(info.getDesc());
        } else {
            ToastUtils.showResToast(success ? R.string.c9 : R.string.a9);
        }
    }


    public int loadMaxLength() {
        return getResources().getInteger(R.integer.a);
    }
    /**
     * Returns true once the event is posted; the outcome arrives later through the given callback.
     * Empty text shows a toast and returns false, with nothing posted.
     */
    public boolean submitComment(String text, Consumer<CommentResource> commentResultCallback) {
        if (!TextUtils.isEmpty(text)) {
            final CommentResourceEvent commentEvent = new CommentResourceEvent(commentResultCallback);
            commentEvent.contId = this.contId;
            commentEvent.contName = this.contName;
            commentEvent.content = text;
            // A quote id is set only when replying to a comment and noQuoteId is false.
            if (comment != null && !noQuoteId) {
                commentEvent.setQuoteId(comment.getCommentId());
            }
            EventBus.getDefault().post(commentEvent);

            return true;

        } else {
            // Content is empty, show a hint toast message
            // to reply with.
            ToastUtils.showResToast(R.string.b4);

        }

        return false;
    }


    public void setCommentCallback(Consumer<CommentObject> callback) {
        this.commentCallback = callback;
    }



    /**
     * 通知父窗口评论的回复结果
     *
     * @param result Result
     */
    public void notifyParentResult(final boolean result) {
        Fragment fragment = getParentFragment();
        // Without a parent fragment nothing is reported, and the keyboard is not hidden here
        // either.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY2, result);
        // RESULT_OK is passed for both outcomes; success or failure is read from the RESULT_KEY2
        // extra.
        getParentFragment().onActivityResult(REQUEST_COMMENT, Activity.RESULT_OK, intent);
        hideSoftInput();
    }


    /**
     * 设置评论输入的回调
     * @param listener 回调
     */
    public void setResultListener(CommentContentCallback listener) {
        this.resultListener = listener;
    }

    /**
     * 设置是否不引用评论
     *
     * @param noQuoteId 为 true 时不引用评论
     */
    public void setNoQuoteId(boolean noQuoteId) {
        this.noQuoteId = noQuoteId;
    }

    public void setShowNewHint(boolean showNewHint) {
        this.showNewHint = showNewHint;
    }

    /** Hides the keyboard that the input field holds. */
    public void hideSoftInput() {
        KeyboardUtils.INSTANCE.hideSoftInput(inputEdit);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the dialog closes, which also covers the send and overlay
        // paths that call dismiss.
        hideSoftInput();
        super.dismiss();
    }

    @Override
    public boolean handleBackKey() {
        // Keeps the unsent text as a draft, then returns false.
        if (resultListener != null) {
            resultListener.setContent(inputEdit.getText().toString());
        }
        return false;
    }
}
