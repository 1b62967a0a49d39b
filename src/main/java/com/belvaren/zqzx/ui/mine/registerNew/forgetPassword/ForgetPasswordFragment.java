/*
 * Runs the forgotten-password screen: the user enters a phone number or email, asks for a
 * verification code and then submits that code for checking. Clicks go to the
 * ForgetPasswordPresenter created in onCreate, which reports server results back through
 * showVericodek, showVerCode and showCheckResult. A token fetched by sendTestVericodek when the
 * view is first shown is kept in verToken and sent with each code request. A 60-second countdown
 * on the send button runs on a one-second timer that reschedules itself, blocks resending and
 * fetches a fresh token near its end.
 */
package com.belvaren.zqzx.ui.mine.registerNew.forgetPassword;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.constants.RouterUtils;

import app.lifecycle.ToastUtils;

import app.login.OneKeyBindUtils;

import app.throttle.Throttle;

import app.user.UserManager;

import app.util2.PhoneValidator;

import crash.RxUtils;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.bean.CheckVerCode;
import com.belvaren.zqzx.bean.GetVerCode;
import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.bean.Vericodek;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import io.reactivex.disposables.Disposable;

import state.AppState;

public class ForgetPasswordFragment extends BaseFragment implements ForgetPasswordContract.Presenter {

    public ViewGroup container;
    public TextView titleView;
    public EditText phoneInput;

    public TextView sendCodeButton;
    public EditText codeInput;
    public Button submitButton;
    public View backButton;
    public View clearCodeButton;
    public View clearPhoneButton;
    public void onBackClick(View v) {
        if (Throttle.isThrottled(v)) {
            return;
        }
        popAndRemoveActivity(getActivity());
    }

    /**
     * Seconds left on the send button. tickCountdown shows this value and then decrements it, so
     * the label reads 60, 59 and so on down to 0.
     */
    public int countdown;
    public String phoneNumber;
    /**
     * Set to "1" for a mobile number and "0" for an email in onSendCodeClick, and reused by
     * onSubmitClick. If the user submits without sending first, the default "1" is used.
     */
    public String accountType = "1";
    public boolean changeTitle;
    public boolean ready;
    /**
     * True while the timer runs. During that time the phone TextWatcher leaves the send button and
     * clear icon alone, so typing cannot re-enable sending mid-countdown.
     */
    public boolean countingDown;
    public Disposable countdownTimer;

    /**
     * Filled by showVericodek, and null until that callback arrives. It is passed unchanged to
     * requestVerCode.
     */
    public String verToken;
    public String verCode;

    public ForgetPasswordPresenter presenter;

    /**
     * Each tick shows the current value and then schedules itself one second later. Starting from
     * 60, the button is re-enabled with the resend label after about 60 seconds.
     */
    private void tickCountdown() {
        sendCodeButton.setText(getString(R.string.countdown_seconds, countdown));
        if (countdown > 0) {
            countdown--;
            // Keeping the new Disposable lets startCountdown and onDestroyView cancel the pending
            // tick.
            countdownTimer = RxUtils.runDelayedMillis(1000L, ()->tickCountdown());
            countingDown = true;
            // countdown has already been decremented here, so this fires on the tick that displays
            // 4 and requests a new token before the button frees up.
            if (countdown == 3) {
                presenter.sendTestVericodek();
            }
        } else {
            sendCodeButton.setText(getResources().getString(R.string.resend_code));
            sendCodeButton.setEnabled(true);
            countingDown = false;
            if (countdownTimer != null && !countdownTimer.isDisposed()) {
                countdownTimer.dispose();
            }
        }
    }

    /**
     * Disposing any running timer first keeps two tick chains from running at once when a code is
     * sent again.
     */
    private void startCountdown() {
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        sendCodeButton.setEnabled(false);
        countdown = 60;
        tickCountdown();
    }


    /**
     * @param v get ver code button
     */
    public void onSendCodeClick(View v) {
        if (Throttle.isThrottled(v)) {
            return;
        }
        // 检查网络
        if (App.isNetConnected()) {
            // The trimmed input must be a mobile number or an email. The same check sets
            // accountType, which both this request and the later submit use.
            phoneNumber = phoneInput.getText().toString().trim();
            if ((!PhoneValidator.isMobile(phoneNumber)) && (!PhoneValidator.isEmail(phoneNumber))) {
                ToastUtils.showText(getString(R.string.invalid_account));
                return;
            }

            if (PhoneValidator.isMobile(phoneNumber)) {
                accountType = "1";
            } else if (PhoneValidator.isEmail(phoneNumber)) {
                accountType = "0";
            }

            /**
             *  接口在 这启动 , 请求 验证码code 接口
             */
            presenter.requestVerCode("3", phoneNumber, verToken, accountType, "", "");
            // Focus moves to the code field as soon as the request is made, before the server
            // answers.
            codeInput.requestFocus();
            showSoftInput(codeInput);
        } else {
            ToastUtils.showRes(R.string.network_unavailable);
        }
    }
    @Override
    public void showVerCode(GetVerCode bean) {
        // Only code "200" starts the countdown. Any other code just shows the server's message and
        // leaves the button enabled for another try.
        if (TextUtils.equals(bean.getCode(), "200")) {
            if (!TextUtils.isEmpty(bean.getDesc())) {
                ToastUtils.showText(bean.getDesc());
            }
            startCountdown();
        } else {
            if (!TextUtils.isEmpty(bean.getDesc())) {
                ToastUtils.showText(bean.getDesc());
            }
        }
    }

    public void onSubmitClick(View v) {
        if (Throttle.isThrottled(v)) {
            return;
        }
        // 检查网络
        if (App.isNetConnected()) {
            phoneNumber = phoneInput.getText().toString().trim();
            verCode = codeInput.getText().toString().trim();
            if (PhoneValidator.isMobile(phoneNumber) || PhoneValidator.isEmail(phoneNumber)) {
                // The account type is whatever the last send set, and "3", "0000" and the empty
                // string are fixed arguments.
                presenter.checkVerCode2("3",phoneNumber, verCode, "0000", accountType, "");
            } else {
                ToastUtils.showText(getString(R.string.invalid_account));
            }
        } else {
            ToastUtils.showRes(R.string.network_unavailable);
        }
    }

    @Override
    public void showCheckResult(CheckVerCode bean) {
        // On success, a user with no mobile number is sent to one-key login with two actions that
        // open the account screen and the bind-phone screen. Otherwise the returned user, if any,
        // is logged in and the set-password screen opens.
        if (TextUtils.equals(bean.getCode(), "200")) {
            if (!TextUtils.isEmpty(bean.getDesc())) {
                ToastUtils.showText(bean.getDesc());
            }
            UserInfo userInfo = null;
            MineUsersData data = bean.getData();
            if (data != null) {
                userInfo = data.getUserInfo();
            }
            if (userInfo != null && TextUtils.isEmpty(userInfo.getMobile())){
                // Copied into a local because userInfo is reassigned above, so the lambda cannot
                // capture it directly.
                UserInfo info = userInfo;
                OneKeyBindUtils.startOneKeyLogin(() -> RouterUtils.openAccount("1", ""),
                        () -> RouterUtils.openBindPhoneActivity("5", "1", "", true, info), true);
            } else {
                if (userInfo != null) {
                    AppState.loginChanged = true;
                    UserManager.login(userInfo);
                }
                RouterUtils.openSetPassword(1);
            }
            // Every success path closes this fragment's activity after the next screen has been
            // requested.
            this.popAndRemoveActivity(this.getActivity());
        } else {
            // Code "10300" shows a dialog that offers to go to login. Its go-login button passes a
            // mobile number on to the phone login screen, while an email opens that screen with an
            // empty number.
            if (TextUtils.equals(bean.getCode(), "10300")) {
                final Dialog dialog = new CompatDialog(context, R.style.DialogStyle);
                dialog.setContentView(R.layout.dialog_go_login);
                dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
                    dialog.dismiss();
                    CdpAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.findViewById(R.id.go_login).setOnClickListener(v -> {
                    dialog.dismiss();
                    if (PhoneValidator.isMobile(phoneNumber)) {
                        hideSoftInput();
                        RouterUtils.openPhoneLogin(phoneNumber);
                        popAndRemoveActivity(getActivity());
                    } else if (PhoneValidator.isEmail(phoneNumber)) {
                        hideSoftInput();
                        RouterUtils.openPhoneLogin("");
                        popAndRemoveActivity(getActivity());
                    }
                    CdpAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.show();
            } else {
                if (!TextUtils.isEmpty(bean.getDesc())) {
                    ToastUtils.showText(bean.getDesc());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_password;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        container = view.findViewById(R.id.title_bar);
        titleView = view.findViewById(R.id.title);
        phoneInput = view.findViewById(R.id.phone_input);
        sendCodeButton = view.findViewById(R.id.send_code);
        codeInput = view.findViewById(R.id.code_input);
        submitButton = view.findViewById(R.id.submit);
        backButton = view.findViewById(R.id.back);  // 添加一个返回键
        clearCodeButton = view.findViewById(R.id.clear_code);
        clearPhoneButton = view.findViewById(R.id.clear_phone);

        sendCodeButton.setOnClickListener((v) -> {
                    onSendCodeClick(v);
                    CdpAutoTrackHelper.trackViewOnClick(v);
                }
                );
        submitButton.setOnClickListener((v)-> {
                    onSubmitClick(v);
                    CdpAutoTrackHelper.trackViewOnClick(v);
                }
                );
        backButton.setOnClickListener(v -> {
            onBackClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });  // 添加一个返回键
        clearCodeButton.setOnClickListener((v) -> {
            codeInput.setText("");
            // cdp
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        clearPhoneButton.setOnClickListener((v) -> {
            phoneInput.setText("");
            // cdp
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void lazyLoad() {
        immersionBar.titleBar(container).statusBarDarkFont(true).init();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        ready = false;
        phoneInput.setCursorVisible(true);
        // A number passed in the arguments fills the field, puts the cursor at its end and enables
        // sending right away.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneNumber.length());
            if (changeTitle) {
                titleView.setText(getString(R.string.changed_title));
            }
            sendCodeButton.setEnabled(true);
        }
        codeInput.setCursorVisible(true);
        // 66: enter key
        phoneInput.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == 66);
        codeInput.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == 66);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!countingDown) {
                    sendCodeButton.setEnabled(s.length() > 0);
                    clearPhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while the code field holds text, and the clear icon
                // follows the same rule.
                submitButton.setEnabled(s.length() > 0);
                clearCodeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 忘记密码的 发送 请求
        presenter.sendTestVericodek();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so they must be set, as newInstance does. A
        // missing number becomes an empty string.
        phoneNumber = getArguments().getString("key_phone_number", "");
        changeTitle = getArguments().getBoolean("key_change_title", false);
        presenter = new ForgetPasswordPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing the presenter and cancelling any pending tick stops later callbacks from
        // touching views that no longer exist.
        presenter.unSubscribe();
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
    }

    @Override
    public void showVericodek(Vericodek vericodek) {
        // Each new token replaces the old one and is sent with the next requestVerCode.
        verToken = vericodek.getVericodek();
    }

    public static ForgetPasswordFragment newInstance(Intent intent) {
        // The Intent's extras become the arguments, so key_phone_number and key_change_title must
        // be put on the Intent itself.
        Bundle bundle = intent.getExtras();
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
