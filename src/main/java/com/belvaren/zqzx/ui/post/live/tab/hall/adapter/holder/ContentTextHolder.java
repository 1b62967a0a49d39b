/*
 * Shows one text entry of a live feed as HTML with clickable, link-coloured spans. Each newline in
 * the text is turned into two HTML breaks before parsing, because fromHtml treats a raw newline as
 * plain whitespace.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.text.ClickableMovementMethod;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;

import app.ui.TextHelper;

import liveitem.TextItem;

public class ContentTextHolder extends BaseHolder {

    public TextView textView;

    public ContentTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        textView = itemView.findViewById(R.id.live_text);
    }

    public void bindText(TextItem textObject) {
        final String content = textObject.getText().replace("\n", "<br /><br />");
        textView.setText(Html.fromHtml(content));
        textView.setLinkTextColor(context.getResources().getColor(R.color.link_text_color));
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        // The link colour is set on the view and again on its URL spans through TextHelper, after
        // the movement method has made the links clickable.
        TextHelper.recolorUrlSpans(textView, R.color.link_text_color);
    }
}
