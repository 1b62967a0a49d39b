/*
 * Wraps an inflated audio card item. The constructor looks up the card and tags the item view with
 * this holder. bind then turns an audio object's duration into milliseconds and configures the
 * card with it.
 */
package com.belvaren.zqzx.ui.post.news.base.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AudioObject;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.widget.NormDetailAudioViewCard;

import app.util.DurationUtil;

public class ContAudioViewHolder extends RecyclerView.ViewHolder {

    public NormDetailAudioViewCard audioCard;

    public ContAudioViewHolder(View itemView) {
        super(itemView);
        findViews(itemView);
        // The self-tag lets code holding only the item view get back to this holder.
        itemView.setTag(this);
    }

    public void bind(String cover, ListContObject contObject, AudioObject audioObject) {
        // The duration is parsed to seconds as a float, scaled to milliseconds and truncated to
        // int. For example, 90.5 seconds becomes 90500.
        int d = (int) (DurationUtil.parseSeconds(audioObject.getDuration()) * 1000.0F);
        audioCard.setUpAudio(audioObject.getUrl(), audioObject.getName(), cover, contObject, d);
    }

    public void findViews(View itemView) {
        audioCard = itemView.findViewById(R.id.m8);
    }
}
