/*
 * Edits one free-text profile field, such as a signature, and sends it through
 * ChangeUserInfoPresenter. newInstance stores the field key and its current value, and
 * setupSwipeBack reads both back and passes them to bindField. initView wires the save button to
 * submit, and onLazyInitView keeps a live character counter under the input. submit checks the
 * trimmed text length and the resolved field name before calling submitEdit, and onSubmitSuccess
 * hides the keyboard and closes the screen.
 */
package com.belvaren.zqzx.ui.mine.userinfo.change.intro;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.userinfo.change.AbstractNameAddressSignCommonFragment;
import com.belvaren.zqzx.ui.mine.userinfo.change.ChangeUserInfoPresenter;
import com.belvaren.zqzx.ui.mine.userinfo.change.NameAddressSignContract;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.throttle.Throttle;
import app.lifecycle.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 个性签名
 */
public class ChangeIntroFragmentAbstract extends AbstractNameAddressSignCommonFragment
        implements NameAddressSignContract.NameAddressSignView {

    @Override
    public void onSubmitSuccess() {
        hideSoftInput();
        mActivity.onBackPressed();
    }

    public NameAddressSignContract.NameAddressSignPresenter presenter;
    public TextView titleView2;
    public EditText editText;
    public static final int MIN_LENGTH = 4;
    public static final int MAX_LENGTH = 200;
    public TextView countView2;
    public TextView saveButton;
    public FrameLayout container;
    /**
     * Kept across submits: put replaces the value for the same field name, and entries put for
     * other names stay in the map.
     */
    public final Map<String, Object> params = new HashMap<>();

    public static ChangeIntroFragmentAbstract newInstance(String key, String value) {
        Bundle args = new Bundle();
        args.putString("key_nickname_or_sign", key);
        args.putString("key_nickname_or_sign_value", value);
        ChangeIntroFragmentAbstract fragment = new ChangeIntroFragmentAbstract();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        titleView2 = rootView.findViewById(R.id.tv_title);
        editText = rootView.findViewById(R.id.et_intro);
        countView2 = rootView.findViewById(R.id.tv_count);
        saveButton = rootView.findViewById(R.id.tv_save);
        container = rootView.findViewById(R.id.layout_container);
        // Tracking runs after submit returns, so the click is recorded whether or not validation
        // passed.
        saveButton.setOnClickListener(v -> {
            submit();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_intro;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        String input = editText.getText().toString();
        editText.setText(input);
        // The counter starts from what the edit text already holds, then afterTextChanged keeps it
        // current.
        countView2.setText(getString(R.string.intro_length_format, input.length()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the raw text including spaces, while submit measures the trimmed text; "
                // abcd  " shows 8 here but is checked as 4.
                countView2.setText(getString(R.string.intro_length_format, editable.length()));
            }
        });
    }

    public String fieldKey;

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // Both keys were written by newInstance; fieldKey is kept for submit, which maps it
        // through resolveFieldKey before sending.
        fieldKey = getArguments().getString("key_nickname_or_sign");
        String value = getArguments().getString("key_nickname_or_sign_value");
        bindField(fieldKey, value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChangeUserInfoPresenter(this);
    }

    public void submit() {
        // Taps that Throttle reports for the save button id are dropped before any validation,
        // limiting duplicate requests.
        if (Throttle.isThrottled(R.id.tv_save)) {
            return;
        }
        String edit_nick = editText.getText().toString().trim();
        String field = resolveFieldKey(fieldKey);
        // Accepts 4 to 200 characters after trimming, the same bounds as MIN_LENGTH and
        // MAX_LENGTH; "abc" or a 201-character text shows the length error and nothing is sent.
        if (TextUtils.isEmpty(edit_nick) || edit_nick.length() < 4 || edit_nick.length() > 200) {
            ToastUtils.showToast(R.string.intro_length_error);
            return;
        }
        // If the key resolves to an empty field name, submit sends nothing and shows no message.
        if (!TextUtils.isEmpty(field)) {
            params.put(field, edit_nick);
            presenter.submitEdit(params);
        }
    }
}
