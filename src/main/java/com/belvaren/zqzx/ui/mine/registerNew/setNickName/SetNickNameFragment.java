/*
 * Collects a nickname and submits it through SetNickNamePresenter. onCreate reads the source and
 * default name from the arguments set by newInstance and creates the presenter. initView binds the
 * views and click handlers, and onLazyInitView prefills the input and keeps the confirm and clear
 * buttons in step with its length. Confirm trims the text, puts it under "sname" in the params map
 * and submits it; the presenter answers through onNickNameSet, which toasts any message and closes
 * the activity. Back and skip toast a string resource and close without submitting.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNickName;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.MineUsers;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import state.AppState;
import app.lifecycle.ToastUtils;
import app.throttle.Throttle;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *    desc   : 设置昵称
 * </pre>
 */
public class SetNickNameFragment extends BaseFragment implements SetNickNameContract.View2 {

    public static final String KEY_SET_NICK_NAME_SOURCE = "key_set_nick_name_source";
    public static final String KEY_SET_DEFAULT_NAME = "key_set_default_name";

    private static final String SOURCE_FROM_OTHER = "2";
    private static final String SOURCE_FROM_LOGIN_REGISTER = "3";

    public boolean hasSubmitted = false;
    public SetNickNamePresenter presenter;
    public String source;
    public String defaultName;

    public final Map<String, Object> params = new HashMap<>();

    public EditText nickNameInput;
    public Button confirmButton;
    public View skipButton;
    public View backButton;
    public View clearButton;
    public ViewGroup container;

    /**
     * Copies the intent's whole extras bundle into the fragment arguments; the intent must carry
     * extras, since onCreate dereferences getArguments() without a null check.
     */
    public static SetNickNameFragment newInstance(Intent intent) {
        Bundle extras = intent.getExtras();
        SetNickNameFragment fragment = new SetNickNameFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Reports swipe-back as disabled for this screen.
        return false;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        container = root.findViewById(R.id.dm);
        nickNameInput = root.findViewById(R.id.p8);
        confirmButton = root.findViewById(R.id.T2);
        backButton = root.findViewById(R.id.f0);
        skipButton = root.findViewById(R.id.jk);
        clearButton = root.findViewById(R.id.R8);
        // Confirm starts half transparent and disabled; the text watcher added in onLazyInitView
        // re-enables it once the input is non-empty.
        confirmButton.setAlpha(0.5f);
        confirmButton.setEnabled(false);
        // Each click handler runs its action first and then reports the click to
        // CdpAutoTrackHelper.
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        backButton.setOnClickListener(v -> {
            onBackClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        skipButton.setOnClickListener(v -> {
            onSkipClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        clearButton.setOnClickListener(v -> {
            // Clearing the text fires the text watcher, which then disables confirm and hides the
            // clear button.
            nickNameInput.setText("");
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.H2;
    }

    /**
     * 初始化输入框
     *
     * @param savedInstanceState
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        hasSubmitted = false;

        if (!TextUtils.isEmpty(defaultName)) {
            nickNameInput.setText(defaultName);
            // Puts the cursor after the prefilled name, e.g. a 5-character name puts it at index
            // 5.
            nickNameInput.setSelection(defaultName.length());
        }
        nickNameInput.setCursorVisible(true);

        // Consumes only Enter key events, so Enter does not insert a newline; IME actions that
        // arrive with a null event return false and keep their default handling.
        nickNameInput.setOnEditorActionListener((v, actionId, event) -> {
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        });

        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks raw length, so a name made only of spaces still enables confirm, but the
                // trim in onConfirmClick then sends nothing.
                confirmButton.setEnabled(s.length() > 0);
                confirmButton.setAlpha(s.length() > 0 ? 1.0f : 0.5f);
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void lazyLoad() {
        // Sets dark status-bar text and passes container to immersionBar as the title bar.
        immersionBar.statusBarDarkFont(true).titleBar(container).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null for an absent key; the later TextUtils checks accept null.
        this.source = getArguments().getString(KEY_SET_NICK_NAME_SOURCE);
        this.defaultName = getArguments().getString(KEY_SET_DEFAULT_NAME);
        this.presenter = new SetNickNamePresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes the presenter and clears the login flag and session each time the view is
        // destroyed, whether or not a nickname was submitted.
        presenter.unSubscribe();
        AppState.loggedIn = false;
        AppState.clearSession();
    }

    @Override
    public void onNickNameSet(MineUsers mineUsers) {
        // The toast appears only when the response has a non-empty description; the activity
        // closes either way.
        if (!TextUtils.isEmpty(mineUsers.getDesc())) {
            ToastUtils.showToast(mineUsers.getDesc());
        }
        popAndRemoveActivity(getActivity());
    }

    public void onBackClick(View view) {
        if (Throttle.isThrottled(view)) return;
        if (TextUtils.equals(source, SetNickNameFragment.SOURCE_FROM_OTHER)) {
        } else if (TextUtils.equals(source, SetNickNameFragment.SOURCE_FROM_LOGIN_REGISTER)) {
        }
        // Back and skip behave identically: a toast, then the activity is closed.
        ToastUtils.showToast(getString(R.string.A5));
        popAndRemoveActivity(getActivity());
    }

    public void onSkipClick(View view) {
        if (Throttle.isThrottled(view)) return;
        if (TextUtils.equals(source, SetNickNameFragment.SOURCE_FROM_OTHER)) {
        } else if (TextUtils.equals(source, SetNickNameFragment.SOURCE_FROM_LOGIN_REGISTER)) {
        }
        ToastUtils.showToast(getString(R.string.A5));
        popAndRemoveActivity(getActivity());
    }

    public void onConfirmClick(View view) {
        if (Throttle.isThrottled(view)) return;
        // When offline, shows a toast and returns before the input is read.
        if (!App.isNetConnected()) {
            ToastUtils.showToast(R.string.t6);
            return;
        }
        if (TextUtils.equals(source, SetNickNameFragment.SOURCE_FROM_OTHER)) {
        } else if (TextUtils.equals(source, SetNickNameFragment.SOURCE_FROM_LOGIN_REGISTER)) {
        }
        // For example, "  Sam " is sent as "Sam"; a blank result sends nothing and leaves the
        // screen open.
        String text = nickNameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // params is a field, so the same map is reused across submits and its "sname" entry is
            // overwritten each time.
            params.put("sname", text);
            // 提交表单
            presenter.submitNickName(params);
        }
    }
}
