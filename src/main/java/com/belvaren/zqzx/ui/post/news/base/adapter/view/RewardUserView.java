/*
 * Shows the avatars of the users attached to a reward object as a row of overlapping images.
 * bindReward clears the view, then builds one container holding one image per user, each pushed
 * right by its position in the list.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.RewardObject;
import com.belvaren.zqzx.bean.UserList;

import app.device.DisplayUtils;
import app.image.ImageLoader;

import java.util.ArrayList;

/**
 * 打赏点赞的
 */
public class RewardUserView extends FrameLayout {

    /**
     * Holds the last object passed to bindReward; it is left unchanged when bindReward gets null.
     */
    public RewardObject rewardObject;
    public ArrayList<UserList> userList;

    public RewardUserView(@NonNull Context context) {
        this(context, null);
    }

    public RewardUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public final void init() {

    }

    public void bindReward(RewardObject rewardObject) {
        if(rewardObject==null){
            return;
        }
        this.rewardObject = rewardObject;
        // userList and total both come from the same getUserList() call, so the loop below indexes
        // within range.
        this.userList = rewardObject.getUserList();
        int total = rewardObject.getUserList().size();
        // Clearing first means each bind replaces the previous avatars instead of stacking new
        // ones onto them.
        this.removeAllViews();


        // With an empty list nothing is added back, so the view stays empty after the clear above.
        if (userList.size()>0){
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.oa, this, false);
            RelativeLayout imageContainer = inflate.findViewById(R.id.hb);
            imageContainer.setGravity(Gravity.CENTER_VERTICAL);
            imageContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));



            for (int i = 0; i < total; i++) {
                UserList reward = userList.get(i);
                // Inflating against this with attachToRoot false gives the item layout params
                // without attaching it here; the item is added to imageContainer instead.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.pa, this, false);
                ImageView im = item.findViewById(R.id.a0);
                // The cast requires the image's parent in the item layout to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                // Each step is 25dp minus 5dp, so 20dp. With total 3, user 0 gets 40dp, user 1
                // gets 20dp and user 2 gets 0, so the list is drawn from right to left.
                layoutParams.leftMargin = (total - 1 - i)*(DisplayUtils.dpToPx(25.0F, getContext())-DisplayUtils.dpToPx(5.0F, getContext()));
                im.setLayoutParams(layoutParams);

                ImageLoader.getInstance().displayImage(reward.getPic(), im, ImageLoader.errorOptions());
                imageContainer.addView(item);
            }

            this.addView(inflate);

        }

    }
}
