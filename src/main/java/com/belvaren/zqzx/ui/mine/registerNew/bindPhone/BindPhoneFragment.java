/*
 * Drives a phone-binding screen: the user enters a mobile number, requests an SMS code, types it
 * and submits. On submit it either binds a third-party account or changes the mobile number,
 * chosen by the code type read from the arguments in onCreate. Requests go to BindPhonePresenter,
 * and results arrive in the overridden View2 callbacks showVerCode and onCheckVerCode. A 60-second
 * countdown, built from chained one-second delays held in countdownDisposable, keeps the send-code
 * button disabled; onDestroyView disposes that chain and unsubscribes the presenter. When the
 * server reports that the number already belongs to another account, a dialog lets the user retry
 * the change with a different bind mode.
 */
package com.belvaren.zqzx.ui.mine.registerNew.bindPhone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.belvaren.zqzx.ui.mine.registerNew.dialog.HintAgreementDialogFragment;
import com.belvaren.zqzx.util.BundleUtils;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.lifecycle.ToastUtils;

import app.constants.RouterUtils;

import app.util2.PhoneValidator;

import app.throttle.Throttle;

import app.ui2.ThreadUtils;

import app.user.UserManager;

import io.reactivex.disposables.Disposable;

public class BindPhoneFragment extends BaseFragment implements BindPhoneContract.View2 {

    public ViewGroup containerLayout;
    public TextView titleText;
    //手机号码编辑
    public EditText phoneEdit;
    //发送验证码
    public TextView sendCodeButton;
    //验证码编辑
    public EditText codeEdit;
    //下一步/完成按钮
    public Button nextButton;
    public ViewGroup thirdPartyLayout;
    public CheckBox agreementCheckBox;
    //用户协议
    public TextView userAgreementText;
    //隐私政策
    public TextView privacyText;
    //返回按钮
    public View backButton;
    //清除手机号码
    public View clearPhoneButton;
    //清除验证码
    public View clearCodeButton;

    /**
     * True while a countdown tick is pending; the phone watcher checks it so that typing does not
     * re-enable the send button mid-countdown.
     */
    public boolean countingDown;
    /**
     * Seconds still to show on the send button; startCountdown sets it to 60 and each tick lowers
     * it by one until it reaches 0.
     */
    public int countdownSeconds;
    /**
     * Handle to the next pending tick; replaced on every tick, and disposed on restart, at zero
     * and in onDestroyView.
     */
    public Disposable countdownDisposable;

    //验证码类型
    public String codeType;
    /**
     * "0" for a normal submit, "1" or "2" when the user picks an option in the conflict dialog;
     * onCheckVerCode reads it to decide whether to attach the third-party marker and whether to
     * open the nickname screen.
     */
    public String bindType = "0";

    /**
     * Last number read from phoneEdit by send or submit; the conflict dialogs reuse it, so a retry
     * sends the number from the last submit, not the current field text.
     */
    public String phone;
    /**
     * Key set by showVericodek and passed with every code request; null until that callback has
     * run.
     */
    public String vericode;
    /**
     * Code text captured at submit and reused unchanged by the conflict-dialog retries.
     */
    public String verCode;
    /**
     * Read from the arguments; when present and codeType is "5", submit goes through bindAccount
     * with its user id and token.
     */
    public UserInfo userInfo;
    public String nickNameSource;
    public String threePartyLogin;
    public boolean goToNewPassword;

    public BindPhonePresenter presenter;

    /**
     * The intent must carry extras, because onCreate reads every setting straight from
     * getArguments().
     */
    public static BindPhoneFragment newInstance(Intent intent) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.t1;
    }

    @Override
    public void showVericodek(Vericodek s) {
        vericode = s.getVericodek();
    }

    /**
     * On "200" it shows any description and starts the countdown; on any other code it only shows
     * the description, so the send button stays enabled for another try.
     */
    @Override
    public void showVerCode(GetVerCode s) {
        if (TextUtils.equals(s.getCode(), "200")) {
            if (!TextUtils.isEmpty(s.getDesc()))
                ToastUtils.showText(s.getDesc());
            startCountdown();
        } else {
            if (!TextUtils.isEmpty(s.getDesc()))
                ToastUtils.showText(s.getDesc());
        }
    }

    @Override
    public void showCheckResult(CheckVerCode checkVerCode) {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        containerLayout = rootView.findViewById(R.id.dm);
        titleText = rootView.findViewById(R.id.am);
        phoneEdit = rootView.findViewById(R.id.r8);
        sendCodeButton = rootView.findViewById(R.id.K5);
        codeEdit = rootView.findViewById(R.id.s8);
        nextButton = rootView.findViewById(R.id.T2);
        thirdPartyLayout = rootView.findViewById(R.id.z);
        agreementCheckBox = rootView.findViewById(R.id.z1);
        userAgreementText = rootView.findViewById(R.id.sr);
        privacyText = rootView.findViewById(R.id.Ph);
        backButton = rootView.findViewById(R.id.f0);
        clearPhoneButton = rootView.findViewById(R.id.U8);
        clearCodeButton = rootView.findViewById(R.id.R8);
        // Every click listener below forwards to its handler first, then reports the click to the
        // analytics tracker.
        clearCodeButton.setOnClickListener(v -> {
            codeEdit.setText("");
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        clearPhoneButton.setOnClickListener(v -> {
            phoneEdit.setText("");
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        sendCodeButton.setOnClickListener(v -> {
            onSendCodeClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        nextButton.setOnClickListener(v -> {
            onSubmitClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        backButton.setOnClickListener(v -> {
            onBackClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        userAgreementText.setOnClickListener(v -> {
            onUserAgreementClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        privacyText.setOnClickListener(v -> {
            onPrivacyClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Taps that arrive too quickly after an earlier one are dropped before any validation runs.
     */
    public void onSubmitClick(View view) {
        if (Throttle.isThrottled(view)) return;
        submit();
    }

    /**
     * Checks connectivity and number format before asking the presenter for a code; submit later
     * reads the phone field again and overwrites the stored number.
     */
    public void onSendCodeClick(View view) {
        if (Throttle.isThrottled(view)) return;
        if (!App.isNetConnected()) {
            ToastUtils.showRes(R.string.t6);
            return;
        }
        phone = phoneEdit.getText().toString().trim();
        if (!PhoneValidator.isMobile(phone)) {
            ToastUtils.showRes(R.string.M7);
            return;
        }
        //发送验证码
        presenter.requestVerCode(codeType, phone, vericode, "1", "", "");
        // Focus moves to the code field as soon as the request is sent, before the server has
        // answered.
        codeEdit.requestFocus();
        showSoftInput(codeEdit);
    }

    public void onPrivacyClick(View view) {
        //隐私协议
        RouterUtils.openPrivacyPolicy(false, null, null, false);
    }

    public void onUserAgreementClick(View view) {
        //用户协议
        RouterUtils.openUserAgreement(null, null, false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupArguments(@Nullable Bundle savedInstanceState) {
        super.setupArguments(savedInstanceState);

        // Hidden by default; only codeType "5" shows the third-party area, "4" only changes the
        // title, and any other value keeps the layout's own title.
        thirdPartyLayout.setVisibility(View.INVISIBLE);

        if (TextUtils.equals(codeType, "5")) {
            titleText.setText(getString(R.string.G0));
            thirdPartyLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(codeType, "4")) {
            titleText.setText(getString(R.string.F0));
        }

        phoneEdit.setCursorVisible(true);
        codeEdit.setCursorVisible(true);
        // Returns true only for an Enter key event, consuming it; IME actions usually arrive with
        // a null event and fall through to default handling.
        phoneEdit.setOnEditorActionListener((v, actionId, keyEvent) -> keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        codeEdit.setOnEditorActionListener((v, actionId, keyEvent) -> keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During a countdown the button stays disabled whatever is typed; otherwise it is
                // enabled only while the field is non-empty.
                if (!countingDown) {
                    sendCodeButton.setEnabled(s.length() > 0);
                }
                clearPhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 11 characters: pasting 13 digits keeps the first 11. The setText
                // call fires this watcher again, but at length 11 the branch is skipped, so it
                // does not loop; the cursor is then moved to the end.
                if (s.length() > 11) {
                    StringBuffer sb = new StringBuffer(s.subSequence(0, 11));
                    phoneEdit.setText(sb);
                    phoneEdit.setSelection(sb.length());
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Submit is enabled only while a code is entered; 0.5 alpha dims the button while
                // it is disabled.
                nextButton.setEnabled(charSequence.length() > 0);
                nextButton.setAlpha(charSequence.length() > 0 ? 1f : 0.5f);
                clearCodeButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void lazyLoad() {
        // Dark status-bar icons, with containerLayout padded below the status bar.
        immersionBar.statusBarDarkFont(true).titleBar(containerLayout).init();
    }

    private void submit() {
        // The keyboard is hidden first, so it closes even when validation fails below.
        hideSoftInput();
        if (!App.isNetConnected()) {
            ToastUtils.showRes(R.string.t6);
            return;
        }
        phone = phoneEdit.getText().toString().trim();
        if (!PhoneValidator.isMobile(phone)) {
            ToastUtils.showRes(R.string.M7);
            return;
        }
        verCode = codeEdit.getText().toString().trim();
        // Resets the mode set by an earlier conflict retry: after a retry set "1", a fresh submit
        // goes back to "0".
        bindType = "0";
        // codeType "5" without user info falls back to changeMobile.
        if (TextUtils.equals(codeType, "5") && userInfo != null) {
            //三方登录绑定手机
            presenter.bindAccount(null, phone, userInfo.getUserId(), verCode, userInfo.getToken(), codeType);
        } else {
            //其他修改手机号码
            presenter.changeMobile(codeType, phone, verCode, "1", "0");
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Disposes any pending tick so that a second successful send does not run two tick chains
        // at once.
        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
        } else {
            countdownDisposable.dispose();
        }
        sendCodeButton.setEnabled(false);
        countdownSeconds = 60;
        // The first tick runs at once, so the label shows 60 right away.
        tickCountdown();
    }

    /**
     * Shows the current value, then either schedules the next tick or restores the button: the
     * label runs 60, 59 … 0, which is 61 displays about a second apart, and the 0 tick resets the
     * text and re-enables sending.
     */
    private void tickCountdown() {
        sendCodeButton.setText(getString(R.string.K9, countdownSeconds));
        if (countdownSeconds > 0) {
            countdownSeconds--;
            // Asks for this method to run again after 1000 ms; the handle is kept so the tick can
            // be cancelled.
            countdownDisposable = RxUtils.runDelayedMillis(1000L, this::tickCountdown);
            countingDown = true;
        } else {
            sendCodeButton.setText(getResources().getString(R.string.s3));
            sendCodeButton.setEnabled(true);
            countingDown = false;
            // Normally nothing is pending here, since the zero tick schedules nothing.
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }
    }

    /**
     * 提示同意协议，同意后勾选并提交
     */
    public final void showAgreementHintDialog() {
        // The dialog's negative-button callback ticks the agreement box and calls submit directly.
        HintAgreementDialogFragment dialogFragment = new HintAgreementDialogFragment();
        dialogFragment.setListener(new HintAgreementDialogFragment.NoOpHintAgreementListener() {
            @Override
            public void onNegativeClick() {
                agreementCheckBox.setChecked(true);
                submit();
            }
        });
        dialogFragment.show(getFragmentManager(), HintAgreementDialogFragment.class.getSimpleName());
    }

    /**
     * For codeType "5" a back press opens the leave confirmation and returns true to consume it;
     * for any other type it returns false, leaving default back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (TextUtils.equals(codeType, "5")) {
            showBackConfirmDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves codeType null; then neither title branch applies and submit always
        // uses changeMobile.
        codeType = getArguments().getString("key_my_code_type");
        nickNameSource = getArguments().getString("key_set_nick_name_source");
        threePartyLogin = getArguments().getString("key_three_party_login");
        userInfo = BundleUtils.getParcelableCompat(getArguments(), "key_user_info", UserInfo.class);

        goToNewPassword = getArguments().getBoolean("key_go_to_new_password");
        // The presenter is created once per fragment here and released in onDestroyView through
        // unSubscribe.
        presenter = new BindPhonePresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unSubscribe();
        // Cancelling the pending tick stops tickCountdown from touching views after they are gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }


    /**
     * Same codeType rule as onBackPressedSupport, but a tap on the on-screen button leaves at once
     * for types other than "5".
     */
    public void onBackClick(View view) {
        if (Throttle.isThrottled(view)) return;
        if (TextUtils.equals(codeType, "5")) {
            showBackConfirmDialog();
        } else {
            popAndRemoveActivity(getActivity());
        }
    }

    /**
     * One button dismisses the dialog and leaves through popAndRemoveActivity; the other only
     * dismisses it.
     */
    public final void showBackConfirmDialog() {
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.J0);
        dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
            dialog.dismiss();
            popAndRemoveActivity(getActivity());
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.ml).setOnClickListener(v -> {
            dialog.dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show();
    }

    /**
     * Handles three outcomes: "200" logs in and closes the screen, "10306" offers a retry dialog,
     * and any other code only shows the description; a null result is ignored.
     */
    @Override
    public void onCheckVerCode(CheckVerCode checkVerCode) {
        if (checkVerCode != null) {
            if (TextUtils.equals(checkVerCode.getCode(), "200")) {
                if (!TextUtils.isEmpty(checkVerCode.getDesc()))
                    ToastUtils.showText(checkVerCode.getDesc());
                MineUsersData data = checkVerCode.getData();
                if (data != null) {
                    UserInfo userInfo = data.getUserInfo();
                    if (userInfo != null) {
                        // With bindType "2" the third-party login marker is not copied onto the
                        // user.
                        if (TextUtils.equals(bindType, "1") || TextUtils.equals(bindType, "0")) {
                            if (!TextUtils.isEmpty(threePartyLogin)) {
                                userInfo.setThreePartyLogin(threePartyLogin);
                            }
                        }
                        // The login is posted to the UI thread tied to this fragment.
                        ThreadUtils.runOnUiThread(this, new Runnable() {
                            @Override
                            public void run() {
                                UserManager.login(userInfo);
                            }
                        });
                    }

                    hideSoftInput();

                    // A requested new-password screen takes precedence; otherwise a new user
                    // binding with type "5", nickname source "3" or "1" and bindType "0" is sent
                    // to the nickname screen. Whenever data is present the screen then closes.
                    if (goToNewPassword) {
                        RouterUtils.openNewPassword(1);
                    } else if (ValueChecks.isNewUser(userInfo)) {
                        if (TextUtils.equals(codeType, "5") && (TextUtils.equals(nickNameSource, "3") || TextUtils.equals(nickNameSource, "1"))) {
                            //设置昵称
                            if (TextUtils.equals(bindType, "0"))
                                RouterUtils.openSetNickName(nickNameSource, userInfo.getSname());
                        }
                    }
                    popAndRemoveActivity(getActivity());
                }
            } else if (TextUtils.equals(checkVerCode.getCode(), "10306")) {
                MineUsersData data = checkVerCode.getData();
                if (data != null) {
                    UserInfo userInfo = data.getUserInfo();
                    if (userInfo != null) {
                        // Masks the other account's name: "zhangsan" becomes "zhan***" and "abc"
                        // becomes "a***"; an empty name skips the dialog entirely.
                        String newPhoneUserName = userInfo.getSname();
                        if (!TextUtils.isEmpty(newPhoneUserName)) {
                            if (newPhoneUserName.length() > 4) {
                                newPhoneUserName = newPhoneUserName.substring(0, 4) + "***";
                            } else {
                                newPhoneUserName = newPhoneUserName.charAt(0) + "***";
                            }

                            // For type "5" the dialog has three buttons: cancel, retry in mode
                            // "2", and retry in mode "1". bindType is set before each call so that
                            // the next onCheckVerCode sees the chosen mode.
                            if (TextUtils.equals(codeType, "5")) {
                                Dialog dialog = new CompatDialog(context, R.style.u);
                                dialog.setContentView(R.layout.K0);
                                TextView contentText = dialog.findViewById(R.id.n1);
                                contentText.setText(getString(R.string.O0, newPhoneUserName));
                                dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
                                    dialog.dismiss();
                                    CdpAutoTrackHelper.trackViewOnClick(v);
                                });
                                dialog.findViewById(R.id.he).setOnClickListener(v -> {
                                    dialog.dismiss();
                                    bindType = "2";
                                    presenter.changeMobile(codeType, phone, verCode, "1", "2");
                                    CdpAutoTrackHelper.trackViewOnClick(v);
                                });
                                dialog.findViewById(R.id.L5).setOnClickListener(v -> {
                                    dialog.dismiss();
                                    bindType = "1";
                                    presenter.changeMobile(codeType, phone, verCode, "1", "1");
                                    dialog.dismiss();
                                    CdpAutoTrackHelper.trackViewOnClick(v);
                                });
                                dialog.show();
                            } else if (TextUtils.equals(codeType, "4")) {
                                Dialog dialog = new CompatDialog(context, R.style.u);
                                dialog.setContentView(R.layout.f0);
                                TextView descText = dialog.findViewById(R.id.h6);
                                descText.setText(getString(R.string.O0, newPhoneUserName));
                                TextView descTwo = dialog.findViewById(R.id.r1);
                                descTwo.setText(getString(R.string.L1, newPhoneUserName));
                                dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
                                    dialog.dismiss();
                                    CdpAutoTrackHelper.trackViewOnClick(v);
                                });
                                dialog.findViewById(R.id.q1).setOnClickListener(v -> {
                                    bindType = "1";
                                    presenter.changeMobile("5", phone, verCode, "1", "1");
                                    dialog.dismiss();
                                    CdpAutoTrackHelper.trackViewOnClick(v);
                                });
                                dialog.show();
                            }

                        }
                    }
                }
            } else {
                // Any code other than "200" or "10306" only shows the server's description, if one
                // is present.
                if (!TextUtils.isEmpty(checkVerCode.getDesc()))
                    ToastUtils.showText(checkVerCode.getDesc());
            }
        }
    }
}
