/*
 * Supplies the empty-state view for the user list and picks its text by resultCode. setResultCode
 * stores a code and refreshes, and bindEmptyViewHolder then reads it. The code "10304" shows title
 * Sb with the action and hint views visible, and any other code shows title X6 with both hidden.
 * Tapping the action, when not throttled, calls LoginChecker.checkLogin(true), and the click is
 * reported to CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.throttle.Throttle;
import crash.LoginChecker;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.recycler.adapter.EmptyAdapter;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class AllJphContEmptyAdapter extends EmptyAdapter {

    /**
     * Starts empty, which falls into the non-"10304" branch, so until setResultCode is called the
     * title is X6 and the action is hidden.
     */
    public String resultCode = "";

    public AllJphContEmptyAdapter(Context context) {
        super(context);
    }

    @Override
    public EmptyViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new AllJphEmptyViewHolder(inflater.inflate(R.layout.G5, parent, false));
    }

    @Override
    public void bindEmptyViewHolder(EmptyViewHolder holder) {
        super.bindEmptyViewHolder(holder);
        // The instanceof check lets holders not made by createEmptyViewHolder here keep only the
        // base binding.
        if (holder instanceof AllJphEmptyViewHolder) {
            AllJphEmptyViewHolder h = (AllJphEmptyViewHolder) holder;
            if ("10304".equals(resultCode)) {
                h.titleView.setText(R.string.Sb);
                h.actionView.setVisibility(View.VISIBLE);
                h.hintView.setVisibility(View.VISIBLE);
            } else {
                h.titleView.setText(R.string.X6);
                h.actionView.setVisibility(View.GONE);
                h.hintView.setVisibility(View.GONE);
            }
        }
    }

    public class AllJphEmptyViewHolder extends EmptyViewHolder {
        public TextView titleView;
        public TextView actionView;
        public TextView hintView;

        public AllJphEmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            super.bindViews(itemView);
            titleView = itemView.findViewById(R.id.b4);
            actionView = itemView.findViewById(R.id.ee);
            hintView = itemView.findViewById(R.id.c4);

            // Tracking runs after onRetryClick returns, so a throttled tap is still reported even
            // though it does no login check.
            actionView.setOnClickListener(v -> {
                onRetryClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onRetryClick(View v) {
            // 快速点击
            if (Throttle.isThrottled(v.getId())) return;

            LoginChecker.checkLogin(true);
        }

    }

    /**
     * 设置结果码并刷新
     *
     * @param resultCode 结果码
     */
    public void setResultCode(String resultCode) {
        // notifyDataSetChanged makes the adapter rebind, which runs bindEmptyViewHolder again with
        // the new code.
        this.resultCode = resultCode;
        notifyDataSetChanged();
    }

}
