/*
 * Starts the second half of a KuaiXunEntranceLayout text switch as the current title begins to
 * slide out. It refreshes the title with the current text, parks the next text view height pixels
 * below, and after 500 / 3 = 166 ms in integer math starts that view sliding up.
 */
package com.belvaren.zqzx.ui.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SwitchAnimatorListener extends AnimatorListenerAdapter {

    public final int height;
    public final KuaiXunEntranceLayout owner;

    public SwitchAnimatorListener(final KuaiXunEntranceLayout owner, final int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        KuaiXunEntranceLayout.refreshText(owner, owner.titleView);
        owner.nextTextView.setY(height);

        owner.postDelayed(() -> KuaiXunEntranceLayout.runSlideOut(owner, height), 500 / 3);
    }


}
