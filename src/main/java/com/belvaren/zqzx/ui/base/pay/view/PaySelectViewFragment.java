/*
 * Shows a dialog where the user picks a payment amount and a payment type, then hands the choice
 * to other code through EventBus. Arguments from newInstance are read in onCreate, views are bound
 * in onViewBound, and setupDialogListeners builds the amount grid. Grid cell taps, the
 * custom-amount text watcher and the type toggles all write the shared fields selectedPosition,
 * selectedMoney, customMoney and payType. onConfirmClick reads those fields when it validates and
 * posts. setLoading sets requesting, which makes confirm taps do nothing until it is cleared.
 */
package com.belvaren.zqzx.ui.base.pay.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import app.lifecycle.ToastUtils;

import app.device.DisplayUtils;
import app.util2.KeyboardUtils;

import payevent.PayCloseEvent;
import payevent.PayRequestEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import watcher.SimpleTextWatcher;

/**
 * Dialog for picking an amount from a three-column grid, where the last cell takes a custom
 * amount, and a pay type of 1 or 2. Confirm posts PayRequestEvent and close posts PayCloseEvent.
 */
public class PaySelectViewFragment extends CompatDialogFragment {
    public ImageView closeButton;
    public TextView titleView;
    public RecyclerView moneyRecyclerView;
    public ImageView methodOneCheck;
    public ImageView methodTwoCheck;
    public TextView confirmButton;
    public String payTarget;
    public String customMoney;
    public String selectedMoney;
    public List<String> payMoneyList;
    public int selectedPosition = -1;
    public int payType;
    public boolean requesting;
    public ViewGroup loadingView;
    public RelativeLayout optionLayout;
    public View methodOneView;
    public View methodTwoView;

    /**
     * The two argument keys must match the ones onCreate reads back; a null or empty list falls
     * back to the default amounts there.
     */
    public static PaySelectViewFragment newInstance(String target, ArrayList<String> moneyList) {
        Bundle args = new Bundle();
        args.putString("key_pay_target", target);
        args.putStringArrayList("key_pay_money_list", moneyList);
        PaySelectViewFragment fragment = new PaySelectViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each listener runs its handler first and then reports the click to CdpAutoTrackHelper. Both
     * check icons and both method row views route to onPayTypeClick, which tells them apart by
     * view id.
     */
    @Override
    public void onViewBound(View root) {
        super.onViewBound(root);
        closeButton = root.findViewById(R.id.M7);
        titleView = root.findViewById(R.id.yg);
        moneyRecyclerView = root.findViewById(R.id.vg);
        methodOneCheck = root.findViewById(R.id.L7);
        methodTwoCheck = root.findViewById(R.id.S7);
        confirmButton = root.findViewById(R.id.Q0);
        loadingView = root.findViewById(R.id.wg);
        optionLayout = root.findViewById(R.id.Z2);
        methodOneView = root.findViewById(R.id.C);
        methodTwoView = root.findViewById(R.id.et);

        closeButton.setOnClickListener(view -> {
            onCloseClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });

        methodOneCheck.setOnClickListener(view -> {
            onPayTypeClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });

        methodTwoCheck.setOnClickListener(view -> {
            onPayTypeClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });

        methodOneView.setOnClickListener(view -> {
            onPayTypeClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });

        methodTwoView.setOnClickListener(view -> {
            onPayTypeClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });

        confirmButton.setOnClickListener(view -> {
            onConfirmClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.s2;
    }

    @Override
    public boolean isReportingEnabled() {
        return false;
    }

    /**
     * The argument list is copied into a new ArrayList before the non-digit custom label is
     * appended, so the Bundle's own list is left unchanged. The default list from Arrays.asList is
     * fixed-size but is never added to. Either way the custom label is always the last entry,
     * which the item click handler relies on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.t);
        payTarget = getArguments().getString("key_pay_target");
        if (TextUtils.isEmpty(payTarget)) {
            payTarget = getString(R.string.Cb);
        }
        payMoneyList = getArguments().getStringArrayList("key_pay_money_list");
        if (payMoneyList == null || payMoneyList.isEmpty()) {
            payMoneyList = Arrays.asList("2", "8", "20", "50", "100", "其他金额");
        } else {
            payMoneyList = new ArrayList<>(payMoneyList);
            payMoneyList.add("其他金额");
        }
    }

    /**
     * immersionBar comes from the base class; when it is null the bar setup is skipped entirely.
     */
    @Override
    public void setupImmersionBar() {
        if (immersionBar == null) {
            return;
        }
        immersionBar.barAlpha(getDimAmount())
                .keyboardEnable(true)
                .init();
    }

    /**
     * Confirm starts disabled until an amount is chosen, and payType starts at 1 whatever the
     * check icons show.
     */
    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        setConfirmEnabled(false);
        titleView.setText(payTarget);
        payType = 1;
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.J6, payMoneyList) {
            // Runs on first bind and again on each notifyItemChanged. Until a cell has been picked
            // (selectedPosition is -1), the cell keeps its layout's own background and text
            // colour.
            @Override
            public void convert(BaseViewHolder helper, String item) {
                // Each bind resets the cell to show its label and hide the input layout, so
                // rebinding a previously picked custom cell collapses its input field again.
                helper.getView(R.id.xg).setVisibility(View.VISIBLE);
                helper.getView(R.id.tg).setVisibility(View.INVISIBLE);
                if (selectedPosition != -1) {
                    // convert gets the item rather than its position, so the position is recovered
                    // with indexOf, which returns the first matching entry.
                    if (selectedPosition == payMoneyList.indexOf(item)) {
                        helper.getView(R.id.Z2).setBackground(ContextCompat.getDrawable(PaySelectViewFragment.this.getContext(), R.drawable.Rh));
                        ((TextView)(helper.getView(R.id.xg))).setTextColor(ContextCompat.getColor(PaySelectViewFragment.this.getContext(), R.color.g2));
                    } else {
                        helper.getView(R.id.Z2).setBackground(ContextCompat.getDrawable(PaySelectViewFragment.this.getContext(), R.drawable.Qh));
                        ((TextView)(helper.getView(R.id.xg))).setTextColor(ContextCompat.getColor(PaySelectViewFragment.this.getContext(), R.color.j2));
                    }
                }

                // Digit-only entries are fixed amounts shown through the n7 format. The custom
                // label shows itself until an amount is typed, after which the typed amount is
                // shown through the same format.
                if (TextUtils.isDigitsOnly(item)) {
                    helper.setText(R.id.xg, getString(R.string.n7, item));
                } else {
                    helper.setText(R.id.xg, TextUtils.isEmpty(customMoney) ? item : getString(R.string.n7, customMoney));
                }
                helper.addOnClickListener(R.id.tg);
                EditText editText = helper.getView(R.id.ug);
                // The input setup only runs when the layout gives the EditText a maxEms value, and
                // that value is passed to applyInputLimit as its limit argument.
                if (editText.getMaxEms() != -1) {
                    ClipboardUtils.applyInputLimit(editText,  editText.getMaxEms(), false);
                    editText.clearFocus();
                    editText.setLongClickable(false);
                    editText.setCustomSelectionActionModeCallback(new DisabledActionModeCallback());
                    editText.setCustomInsertionActionModeCallback(new DisabledActionModeCallback());
                    // Recycled cells are bound again, so the tag marks an EditText that already
                    // has the watcher; without it each rebind would add another watcher.
                    if (editText.getTag(R.id.ug) == null) {
                    editText.setTag(R.id.ug, Boolean.TRUE);
                    editText.addTextChangedListener(new SimpleTextWatcher() {
                        // Removing a leading zero edits the Editable, which calls this method
                        // again with the shorter text, so this pass returns early. For example,
                        // "012" becomes "12" and the nested call stores 12. A lone "0" is stored
                        // and enables confirm, but onConfirmClick rejects it because it is not
                        // above zero. Clearing the field empties both amounts but leaves confirm
                        // enabled.
                        @Override
                        public void afterTextChanged(Editable s) {
                            String inputText = s.toString();
                            if (inputText.length() > 1 && inputText.startsWith("0")) {
                                s.replace(0, 1, "");
                                return;
                            }
                            selectedMoney = "";
                            customMoney = "";
                            if (TextUtils.isEmpty(inputText) || !TextUtils.isDigitsOnly(inputText)) {
                                return;
                            }
                            customMoney = inputText;
                            selectedMoney = customMoney;
                            setConfirmEnabled(true);
                        }
                    });
                    }
                }
            }
        };
        // The tapped cell is repainted directly, while the previously picked cell is repainted by
        // rebinding it through convert. Tapping the same cell twice skips the rebind.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            int preSelected = selectedPosition;
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.Rh));
            TextView moneyView = view.findViewById(R.id.xg);
            ViewGroup editTextLayout = view.findViewById(R.id.tg);
            EditText editText = view.findViewById(R.id.ug);
            // 最后一项为自定义金额输入
            if (position == baseQuickAdapter.getItemCount() - 1) {
                moneyView.setVisibility(View.INVISIBLE);
                editTextLayout.setVisibility(View.VISIBLE);
                setCustomMoneyFocus(editText);
                // The custom cell reuses any amount typed earlier, and confirm is not enabled
                // here; the text watcher enables it once digits are entered.
                selectedMoney = customMoney;
            } else {
                moneyView.setTextColor(ContextCompat.getColor(getContext(), R.color.g2));
                selectedMoney = payMoneyList.get(position);
                setConfirmEnabled(true);
                dismissPayUi();
            }
            selectedPosition = position;
            if (preSelected != -1) {
                if (preSelected != selectedPosition) {
                    baseQuickAdapter.notifyItemChanged(preSelected);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // With no item animator, notifyItemChanged rebinds the old cell without the default change
        // animation.
        moneyRecyclerView.setItemAnimator(null);
        moneyRecyclerView.setHasFixedSize(true);
        moneyRecyclerView.setAdapter(adapter);
        moneyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Spacing needs the measured width, so it is computed on the first layout pass. The
        // listener is removed first so only one decoration is ever added. For example, with a
        // width of 1080 px and 92 dp equal to 276 px, the spacing is (1080 − 828) / 2 = 126 px.
        moneyRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moneyRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int decorationSpacing = (moneyRecyclerView.getWidth() - DisplayUtils.dpToPx(92.0F, requireContext()) * 3) / 2;
                moneyRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, decorationSpacing, false));
            }
        });
    }

    /**
     * While requesting is true, taps do nothing. An empty, non-numeric or non-positive amount
     * shows the m7 toast instead of posting. The keyboard is hidden in both cases.
     */
    public void onConfirmClick(View view) {
        if (requesting) {
            return;
        }
        if (TextUtils.isEmpty(selectedMoney) || !TextUtils.isDigitsOnly(selectedMoney) || Integer.valueOf(selectedMoney) <= 0) {
            ToastUtils.show(R.string.m7);
        } else {
            EventBus.getDefault().post(new PayRequestEvent(selectedMoney, payType));
        }
        dismissPayUi();
    }

    /**
     * The keyboard is hidden before dismiss, while getView can still return the root view.
     */
    public void onCloseClick(View view) {
        dismissPayUi();
        dismiss();
        EventBus.getDefault().post(new PayCloseEvent());
    }

    /**
     * The chosen side's check icon gets drawable J1 and the other side's gets I1. An id outside
     * both pairs changes nothing.
     */
    public void onPayTypeClick(View view) {
        int id = view.getId();
        if (id == R.id.L7 || id == R.id.C) {
            payType = 1;
            methodOneCheck.setImageResource(R.drawable.J1);
            methodTwoCheck.setImageResource(R.drawable.I1);
            return;
        }
        if (id == R.id.S7 || id == R.id.et) {
            payType = 2;
            methodTwoCheck.setImageResource(R.drawable.J1);
            methodOneCheck.setImageResource(R.drawable.I1);
        }
    }

    public void setCustomMoneyFocus(EditText editText) {
        KeyboardUtils.INSTANCE.focusAndShowSoftInput(editText);
    }

    public void dismissPayUi() {
        if (getView() != null) {
            KeyboardUtils.INSTANCE.hideSoftInput(getView());
        }
    }

    /**
     * A disabled button is dimmed to 30% opacity rather than hidden.
     */
    public final void setConfirmEnabled(boolean enable) {
        confirmButton.setEnabled(enable);
        confirmButton.setAlpha(enable ? 1f : 0.3f);
    }

    /**
     * Setting loading swaps the confirm button for the loading view, and requesting makes
     * onConfirmClick return at once until loading is cleared.
     */
    public void setLoading(boolean loading) {
        requesting = loading;
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false from onCreateActionMode keeps the selection and insertion menus from
     * opening, so the custom-amount field offers no cut, copy or paste.
     */
    public class DisabledActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
