/*
 * Concrete edit page for a nickname or signature. The field type and current value arrive as
 * arguments, set either by newInstance or copied from an Intent's extras. setupSwipeBack reads
 * them and calls bindField. Text watchers enable the save button only while the input isn't empty,
 * and keep the counter updated. On save, the field key is resolved, the trimmed value is read and
 * placed in formData, and the map goes to presenter.submitEdit. onSubmitSuccess closes the
 * keyboard and goes back.
 */
package com.belvaren.zqzx.ui.mine.userinfo.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ChangeCommonFragmentAbstract extends AbstractNameAddressSignCommonFragment implements NameAddressSignContract.NameAddressSignView {

    /**
     * The same map is reused on every save. Because fieldKey doesn't change for an instance, it
     * holds at most one entry, which is overwritten each time.
     */
    public final Map<String, Object> formData = new HashMap<>();
    public TextView  saveButton;
    public FrameLayout loadingLayout;
    public NameAddressSignContract.NameAddressSignPresenter presenter;

    public TextView hintView;
    /**
     * The raw field type given by the caller; it is set in setupSwipeBack from the arguments.
     */
    public String fieldKey;

    /**
     * The Intent's extras become the arguments directly, so they must use the same two keys that
     * newInstance writes.
     */
    public static ChangeCommonFragmentAbstract newInstanceFromIntent(Intent intent) {
        Bundle b = intent.getExtras();
        ChangeCommonFragmentAbstract fragment = new ChangeCommonFragmentAbstract();
        fragment.setArguments(b);
        return fragment;
    }

    public static ChangeCommonFragmentAbstract newInstance(String fieldKey, String fieldValue) {
        Bundle b = new Bundle();
        // These two keys must match the lookups in setupSwipeBack.
        b.putString("key_nickname_or_sign", fieldKey);
        b.putString("key_nickname_or_sign_value", fieldValue);
        ChangeCommonFragmentAbstract fragment = new ChangeCommonFragmentAbstract();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        this.saveButton = view.findViewById(R.id.x);
        this.loadingLayout = view.findViewById(R.id.dm);

        this.saveButton.setOnClickListener(v -> {
            onSaveClicked();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // Clears only the name input. Its visibility is toggled by the name input's watcher.
        this.clearIcon.setOnClickListener(v -> {
            this.clearInput();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void clearInput() {
        this.nameInput.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.w1;
    }

    @Override
    public void lazyLoad() {
        immersionBar.statusBarDarkFont(true).titleBar(loadingLayout).init();
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);

        // Binding here fills in the field, chooses which container is visible, and opens the
        // keyboard for it.
        this.fieldKey = getArguments().getString("key_nickname_or_sign");
        String fieldValue = getArguments().getString("key_nickname_or_sign_value");

        this.bindField(fieldKey, fieldValue);
    }

    @Override
    public void onSubmitSuccess() {
        hideSoftInput();
        // Going back shows the profile page again, and that page reloads whenever it becomes
        // visible.
        mActivity.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it exists before any save click.
        this.presenter = new ChangeUserInfoPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables save and dims it to half alpha. For example, deleting the
                // last character disables the button.
                saveButton.setEnabled(!TextUtils.isEmpty(s));
                saveButton.setAlpha(TextUtils.isEmpty(s) ? 0.5f : 1);
                clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length through the V0 format string.
                countView.setText(getString(R.string.V0, s.length()));
            }
        });

        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same enable rule as the name input, but this watcher has no clear icon
                // to toggle.
                saveButton.setEnabled(!TextUtils.isEmpty(s));
                saveButton.setAlpha(TextUtils.isEmpty(s) ? 0.5f : 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(getString(R.string.V0, s.length()));
            }
        });
    }

    public void onSaveClicked() {
        if (Throttle.isThrottled(R.id.x)) {
            return;
        }

        // An unknown fieldKey resolves to "", readFieldValue also gives "", and the method returns
        // below without submitting.
        String key = this.resolveFieldKey(fieldKey);
        String value = this.readFieldValue(key);

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The watchers test the untrimmed text, so input made only of spaces enables save but
        // submits an empty string.
        formData.put(key, value);
        this.presenter.submitEdit(formData);
    }
}
