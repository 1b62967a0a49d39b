/*
 * Payment-result dialog with its own default title resource. It shares argument handling and state
 * display with CompatPayStateFragment.
 */
package com.belvaren.zqzx.ui.base.pay.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.PayInfo;

/**
 * 支付提示页
 */
public class WeChatPayStateFragment extends CompatPayStateFragment {
    /**
     * Caches the title after the first read, so getTitleText loads the resource at most once.
     */
    public String title;

    /**
     * Uses the same argument key that the base class reads in onCreate.
     */
    public static WeChatPayStateFragment newInstance(PayInfo payInfo) {
        Bundle args = new Bundle();
        args.putParcelable("key_pay_money", payInfo);

        WeChatPayStateFragment fragment = new WeChatPayStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getAmountText() {
        return payInfo.getAmount();
    }

    /**
     * Falls back to the resource while title is null or empty. This needs an attached fragment.
     */
    @Override
    public String getTitleText() {
        if (TextUtils.isEmpty(title))
            title = getString(R.string.xc);
        return title;
    }
}
