/*
 * Binds one UserBody into a list row: avatar, nickname, cert and label texts, a VIP icon, a follow
 * button, and a tap that opens the user's personal home. The constructor runs initViews once to
 * look up the views, and bindData fills them for each item. Because holders are reused, every
 * optional view is set to VISIBLE or GONE on each bind, so a row never keeps the previous user's
 * visibility.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.reporters.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.body.UserBody;
import com.belvaren.zqzx.widget.follow.FollowShapeView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.constants.RouterUtils;

import app.image.ImageLoader;

public class NormReporterViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView avatar;
    public TextView nicknameView;
    public TextView labelView;
    public FollowShapeView followView;
    public TextView certView;
    public ImageView vipIcon;

    public NormReporterViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public void bindData(UserBody reporterObject) {
        // The image request is made even when pic is empty, with the error options supplied as the
        // fallback.
        ImageLoader.getInstance().displayImage(reporterObject.getPic(), avatar, ImageLoader.errorOptions());

        String nickname = reporterObject.getNickname();
        final String userCert = reporterObject.getUserCert();

        // TextUtils.isEmpty is true for both null and "", so either value hides the view.
        if (TextUtils.isEmpty(nickname)) {
            nicknameView.setVisibility(View.GONE);
        } else {
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(nickname);
        }

        if (TextUtils.isEmpty(userCert)) {
            certView.setVisibility(View.GONE);
        } else {
            certView.setVisibility(View.VISIBLE);
            certView.setText(userCert);
        }

        if (TextUtils.isEmpty(reporterObject.getLabel())) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(reporterObject.getLabel());
        }

        // Only userType 4 shows the VIP icon; a user of type 3, for example, hides it.
        vipIcon.setVisibility(reporterObject.getUserType() == 4
                ? View.VISIBLE : View.GONE);
        followView.setUserBody(reporterObject);
        // Each bind sets a new listener that replaces the old one, so a tap always uses the
        // current item. Only the user id, turned into a String, is put into the UserInfo passed to
        // the router.
        rootView.setOnClickListener(v -> {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(String.valueOf(reporterObject.getUserId()));
            RouterUtils.openPersonalHomeByUser(userInfo);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void initViews(View view) {
        vipIcon = view.findViewById(R.id.iv_vip_auth);
        rootView = view.findViewById(R.id.ll_reporter_root);
        avatar = view.findViewById(R.id.iv_avatar);
        nicknameView = view.findViewById(R.id.tv_nickname);
        labelView = view.findViewById(R.id.tv_label);
        followView = view.findViewById(R.id.view_follow);
        certView = view.findViewById(R.id.tv_cert);
        // The follow style is the same for every row, so it is set once here rather than on each
        // bind.
        followView.setFollowStyleType(1);
    }
}
