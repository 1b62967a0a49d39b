/*
 * Binds one user to a row: avatar image, name, description, a verified icon and a follow control.
 * The user object is stored as the container's tag in bindData, and the container's click handler
 * reads that tag to open the user's personal home page. Views are looked up once in the
 * constructor, so bindData can run repeatedly as rows are recycled.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.RouterUtils;
import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.base.order.people.common.CommonUserOrderView;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;

import javax.annotation.Nullable;

public class JphUserViewHolder extends RecyclerView.ViewHolder {


    /**
     * Looked up with the other views but not used by bindData or the click handler.
     */
    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public ViewGroup container;

    public TextView nameView;

    public TextView descView;

    public ImageView avatarView;

    public ImageView verifiedIcon;
    /**
     * 关注.
     */
    public CommonUserOrderView orderView;


    public JphUserViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /**
     * Empty fields are set to "" explicitly so a recycled row never keeps the previous user's name
     * or description.
     */
    public void bindData(Context mContext, UserInfo userInfo) {
        // The click handler reads this tag, so it must be set before the row can be tapped.
        container.setTag(userInfo);
        ImageRequest options = ImageLoader.errorOptions();
        ImageLoader.getInstance().displayImage(userInfo.getPic(), avatarView, options);
        if (!TextUtils.isEmpty(userInfo.getPerDesc())) {
            descView.setText(userInfo.getPerDesc());
        } else {
            descView.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getSname())) {
            nameView.setText(userInfo.getSname());
        } else {
            nameView.setText("");
        }
        // Only users passing isUserType4 show the icon; GONE removes it from layout for all
        // others.
        if (ValueChecks.isUserType4(userInfo)) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }
        // The follow control receives the whole user object to derive its own state.
        orderView.setOrderState(userInfo);
    }


    /**
     * Must run before bindData, since every view field it uses is assigned here; the constructor
     * guarantees that order.
     */
    public void initViews(final View itemView) {
        exposureLayout = itemView.findViewById(R.id.d1);
        container = itemView.findViewById(R.id.Ua);
        descView = itemView.findViewById(R.id.yr);
        nameView = itemView.findViewById(R.id.Er);
        avatarView = itemView.findViewById(R.id.Ir);
        orderView = itemView.findViewById(R.id.Hr);
        verifiedIcon = itemView.findViewById(R.id.Pr);

        container.setOnClickListener(this::onItemClick);
    }

    public void onItemClick(final View view) {
        // 快速点击
        if (Throttle.isThrottled(view.getId()))
            return;

        RouterUtils.openPersonalHomeByUser((UserInfo) view.getTag());
    }
}
