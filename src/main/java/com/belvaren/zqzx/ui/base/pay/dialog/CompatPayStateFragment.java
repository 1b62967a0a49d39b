/*
 * Base dialog that shows one of three payment outcomes (success, failure or waiting) in a single
 * layout. onCreate reads PayInfo from the arguments, and onViewBound looks up the views. The
 * success state is then scheduled through postIfAdded from setupDialogListeners. Each show method
 * rewrites the same views, so the dialog can switch between states in any order. Buttons report
 * the user's choice through the EventBus default instance as close, detail or retry events, and
 * subclasses supply the title and amount text.
 */
package com.belvaren.zqzx.ui.base.pay.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.belvaren.zqzx.bean.PayInfo;
import com.belvaren.zqzx.util.BundleUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import payevent.PayCloseEvent;
import payevent.PayDetailEvent;
import payevent.PayRetryEvent;

/**
 * 支付提示框基类
 */
public abstract class CompatPayStateFragment extends CompatDialogFragment {

    /**
     * These are assigned in onViewBound, and every show method uses them, so those methods must run
     * after onViewBound.
     */
    public ViewGroup contentLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView amountView;
    public TextView messageView;
    public View divider;
    public TextView confirmButton;
    public View buttonDivider;
    public TextView detailButton;

    /**
     * Null when the arguments do not contain "key_pay_money". The subclasses' getAmountText
     * dereferences it.
     */
    public PayInfo payInfo;

    public abstract String getTitleText();

    public abstract String getAmountText();

    @Override
    public void onViewBound(View contentView) {
        super.onViewBound(contentView);

        contentLayout = contentView.findViewById(R.id.Z2);
        iconView = contentView.findViewById(R.id.Q7);
        titleView = contentView.findViewById(R.id.nr);
        amountView = contentView.findViewById(R.id.mr);
        messageView = contentView.findViewById(R.id.lr);
        divider = contentView.findViewById(R.id.bg);
        confirmButton = contentView.findViewById(R.id.U0);
        buttonDivider = contentView.findViewById(R.id.X0);
        detailButton = contentView.findViewById(R.id.V0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.T0;
    }

    @Override
    public boolean isReportingEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.u);
        payInfo = BundleUtils.getParcelableCompat(getArguments(), "key_pay_money", PayInfo.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps outside the dialog no longer dismiss it, so the buttons are the intended way to
        // close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);

        // Success is the initial state. It is posted rather than called inline.
        postIfAdded(this::showSuccessState);
    }

    /**
     * Every show method sets visibility on the shared views. This one must make detailButton and
     * buttonDivider visible again, because showWaitingState sets them GONE.
     */
    public void showSuccessState() {
        contentLayout.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.hn);

        titleView.setText(R.string.g7);
        titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.g2));

        amountView.setVisibility(View.VISIBLE);
        // Formats l7 with the title first and the amount second, so both subclass getters run on
        // each call.
        amountView.setText(requireContext().getString(R.string.l7, getTitleText(), getAmountText()));
        amountView.setTextColor(ContextCompat.getColor(requireContext(), R.color.j2));

        messageView.setText(requireContext().getString(R.string.h7, getTitleText()));
        messageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.j2));

        buttonDivider.setVisibility(View.VISIBLE);

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.e7);

        // The close event is posted before dismiss, so subscribers see it while the dialog is
        // still in place.
        confirmButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new PayCloseEvent());
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        detailButton.setVisibility(View.VISIBLE);
        detailButton.setText(R.string.k7);
        // Unlike the confirm button, this only posts the event carrying payInfo. The dialog stays
        // open.
        detailButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new PayDetailEvent(payInfo));
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shares its structure with showSuccessState but uses a different icon, title text and color,
     * a fixed message, and different detail text.
     */
    public void showFailureState() {
        contentLayout.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.gn);

        titleView.setText(R.string.i7);
        titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.r2));

        amountView.setVisibility(View.VISIBLE);
        amountView.setText(requireContext().getString(R.string.l7, getTitleText(), getAmountText()));
        amountView.setTextColor(ContextCompat.getColor(requireContext(), R.color.j2));

        // A fixed string is used here, unlike success, whose message embeds the title.
        messageView.setText(R.string.j7);
        messageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.j2));

        buttonDivider.setVisibility(View.VISIBLE);

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.e7);

        confirmButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new PayCloseEvent());
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        detailButton.setVisibility(View.VISIBLE);
        detailButton.setText(R.string.o7);
        detailButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new PayDetailEvent(payInfo));
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The amount becomes INVISIBLE, so it keeps its space. The button divider and detail button
     * become GONE and take no space.
     */
    public void showWaitingState() {
        contentLayout.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.fn);

        titleView.setText(R.string.r7);
        titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.g2));

        amountView.setVisibility(View.INVISIBLE);

        messageView.setText(R.string.s7);
        messageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.j2));

        buttonDivider.setVisibility(View.GONE);

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.f7);

        // Confirm here posts PayRetryEvent instead of PayCloseEvent, and it still dismisses the
        // dialog.
        confirmButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new PayRetryEvent());
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        detailButton.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the layout's size, and any show method makes it visible again.
     */
    public void hideContent() {
        contentLayout.setVisibility(View.INVISIBLE);
    }

}
