/*
 * Shows up to five user avatars as an overlapping row, plus a "more" image when the list holds
 * more than five. setUserList replaces all children each time and places every avatar in a
 * RelativeLayout by its left margin. An empty list leaves the view empty.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.UserInfo;

import app.device.DisplayUtils;
import app.image.ImageLoader;

import java.util.ArrayList;

public class InventoryMultiUserView extends FrameLayout {
    public InventoryMultiUserView(@NonNull Context context) {
        this(context, null);
    }

    public InventoryMultiUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InventoryMultiUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }

    public void setUserList(ArrayList<UserInfo> userList, int picSize, int overlay) {
        // Caps the avatars drawn at 5; anything past that is shown only through the "more" image.
        int count = Math.min(userList.size(), 5);
        removeAllViews();
        if (userList.size() > 0) {
            View userContainerView = LayoutInflater.from(getContext()).inflate(R.layout.u3, this, false);
            RelativeLayout userContainer = userContainerView.findViewById(R.id.hb);
            userContainer.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            userContainer.setLayoutParams(layoutParams);
            // Adds the avatars from last to first; later-added children draw on top, so the first
            // user covers the rest.
            for (int i = count - 1; i >= 0; i--) {
                UserInfo userInfo = userList.get(i);
                View avatarView = LayoutInflater.from(getContext()).inflate(R.layout.v3, this, false);
                ImageView avatarImg = avatarView.findViewById(R.id.a0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(picSize, getContext()), DisplayUtils.dpToPx(picSize, getContext()));
                // Each avatar steps right by picSize minus overlay. For example, with 30dp and
                // 10dp, index 2 sits at 40dp.
                params.leftMargin = (DisplayUtils.dpToPx(picSize, getContext()) - DisplayUtils.dpToPx(overlay, getContext())) * i;
                avatarImg.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(userInfo.getPic(), avatarImg, ImageLoader.errorOptions());
                userContainer.addView(avatarView);
            }

            if (userList.size() > 5) {
                View moreView = LayoutInflater.from(getContext()).inflate(R.layout.t3, this, false);
                ImageView moreImg = moreView.findViewById(R.id.Y3);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(14, getContext()), DisplayUtils.dpToPx(17.5f, getContext()));
                // Places the image 5dp past the right edge of the last avatar. For example, five
                // 30dp avatars with 10dp overlap give 150 - 40 + 5 = 115dp. Each term is converted
                // to pixels separately, so rounding may differ slightly.
                params.leftMargin = count * DisplayUtils.dpToPx(picSize, getContext()) - (count - 1) * DisplayUtils.dpToPx(overlay, getContext()) + DisplayUtils.dpToPx(5, getContext());
                params.topMargin = DisplayUtils.dpToPx(2, getContext());
                moreImg.setLayoutParams(params);
                userContainer.addView(moreView);
            }
            addView(userContainerView);
        }
    }
}
