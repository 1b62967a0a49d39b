/*
 * A card variant of PPAudioView that keeps audio going when it leaves the window. On detach it
 * hands playback to a 1×1 PPAudioView with id audio_view_global, added to the decor view if none
 * is there. On a later attach with the same URL, it takes playback back from that view and removes
 * it. After reset it returns to the idle UI once a PPAudioView is still the manager's current
 * view.
 */
package com.bratetia.player.audio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.player.R;

import sk.VideoUtils;

public class PPAudioViewCard extends PPAudioView {
    public PPAudioViewCard(@NonNull Context context) {
        super(context);
    }

    public PPAudioViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PPAudioViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reset(){
        super.reset();
        // Checked 100 ms later rather than at once, so the idle UI is applied only if a
        // PPAudioView is still bound by then.
        postDelayed(()->{
            if (isCurrentAudioView()){
                onNormal();
            }
        },100);
    }

    public final boolean isCurrentAudioView(){
        return mMediaPlayerManager.getCurrentView() instanceof PPAudioView;
    }

    public final boolean isSameUrl(PPAudioView view){
        // TextUtils.equals treats two null URLs as equal.
        return TextUtils.equals(mUrl,view.mUrl);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCurrentAudioView()){
            PPAudioView oldView=(PPAudioView) mMediaPlayerManager.getCurrentView();
            if (isSameUrl(oldView)){
                // Takes over only from the global placeholder, not from another visible card that
                // plays the same URL.
                if (oldView.getId()== com.belvaren.zqzx.R.id.audio_view_global){
                    oldView.switchToOther(this);
                    VideoUtils.getDecorView(mContext).removeView(oldView);

                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isCurrent(this)){
            ViewGroup decorView=VideoUtils.getDecorView(mContext);
            PPAudioView view = decorView.findViewById(com.belvaren.zqzx.R.id.audio_view_global);
            // Reuses an existing placeholder, so a detached card creates at most one per decor
            // view. A new one is added at 1×1 pixels to stay out of sight while it keeps playback
            // bound.
            if (view==null){
                view=new PPAudioView(mContext);
                view.setId(com.belvaren.zqzx.R.id.audio_view_global);
                decorView.addView(view,1,1);
            }
            switchToOther(view);
        }
    }
}
