/*
 * Renders a comment into a TextView as one SpannableString. The text holds the commenter's name,
 * an optional scaled badge image, an optional reply-to name with its own badge, and then the
 * content, and each part has its own click handling. bindComment formats the full text from string
 * resources, attaches spans at offsets computed from name and badge lengths, wires the expand
 * control and registers a pre-draw listener. Once layout exists, that listener calls
 * truncateComment, which cuts the text to five lines with an ellipsis and rebuilds the same spans
 * on the cut text. createBadge supplies badge spans to both and returns null for any label it does
 * not match, which both callers treat as no badge.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.BetterOnPreDrawListener;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.text.ClickableMovementMethod;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.UserInfo;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.constants.AppConstants;
import app.constants.RouterUtils;

import com.belvaren.zqzx.util.BitmapHelper;


import app.prefs.AppPrefs;
import app.throttle.Throttle;

import app.span.DrawableSpan;

public class CommentTextHelper {

    /**
     * Chooses the badge image by exact label text, so any label other than the two matched here
     * yields null and the caller drops the badge. The bitmap is scaled by the ratio of the current
     * font-size scale to the scale stored at index 2. When the user's setting maps to the same
     * scale as index 2, the ratio is 1 and the image keeps its resource size.
     */
    public static DrawableSpan createBadge(String strLabel, Context context, boolean isCommentChar) {
        Bitmap icon = null;
        Resources resources = context.getResources();
        if (TextUtils.equals("作者", strLabel)) {
            icon = BitmapFactory.decodeResource(resources, R.drawable.lm);
        } else if (TextUtils.equals("题主", strLabel)) {
            icon = BitmapFactory.decodeResource(resources, R.drawable.jm);
        } else {
            return null;
        }

        // 按当前字号相对默认字号缩放标识图
        Float character_s = AppConstants.FontSize.SCALES.get(AppPrefs.getFontSize());
        Float default_character_s = AppConstants.FontSize.SCALES.get(2);
        // Example: a current scale of 1.2 over a default of 1.0 gives 1.2, enlarging both width
        // and height by 20 percent. Both lookups must find an entry, because a null here cannot be
        // unboxed for the division.
        float aFloat = character_s / default_character_s;

        Bitmap bitmap = BitmapHelper.scale(icon, aFloat, aFloat);
        return new DrawableSpan(context, bitmap);
    }


    /**
     * Runs after layout, so getLineCount and getLayout reflect the text bindComment set. When the
     * text needs more than five lines, it replaces the view's text with a five-line cut ending in
     * an ellipsis, repeats bindComment's span layout on it and leaves the more control visible;
     * otherwise it hides that control. Returns false when the text was cut and true when it fits.
     * spanStr must be the full formatted comment, since the cut is always recomputed from it and
     * not from what the view currently shows.
     */
    public static boolean truncateComment(Context context, TextView tv, View morePoint, CommentObject commentObject,
                                          SpannableString spanStr, View.OnClickListener listener) {
        boolean isHide = false;
        int lineCount = tv.getLineCount();
        // Shown by default and hidden only in the branch where the text fits.
        morePoint.setVisibility(View.VISIBLE);
        if (lineCount > 5) {
            Layout layout = tv.getLayout();
            TextPaint paint = tv.getPaint();
            String fullContent = spanStr.toString();
            final UserInfo userInfo = commentObject.getUserInfo();
            int nameLen;
            int badgeLen;
            int badgeCharLen;
            boolean hasBadge;
            // A missing user or an empty name gives an empty name and no badge, as in bindComment.
            boolean hasUser = userInfo != null && !TextUtils.isEmpty(userInfo.getSname());
            nameLen = (hasUser ? userInfo.getSname() : "").length();
            // 0 means the user has a non-empty label, so a badge may follow the name; 1 means no
            // label, which the steps below read as no badge.
            badgeLen = hasUser && !TextUtils.isEmpty(userInfo.getUserLable()) ? 0 : 1;


            //处理父评论
            final UserInfo replyUserInfo = commentObject.getReplyUserInfo();
            boolean hasReplyUser = replyUserInfo != null && !TextUtils.isEmpty(replyUserInfo.getSname());
            int replyNameLen;
            int replyBadgeLen;
            int replyBadgeCharLen;
            boolean replyHasBadge;

            replyNameLen = (hasReplyUser ? replyUserInfo.getSname() : "").length();
            replyBadgeLen = hasReplyUser && !TextUtils.isEmpty(replyUserInfo.getUserLable()) ? 0 : 1;

            // A badge flag starts true only when a label exists, and createBadge can still turn it
            // off for labels it does not recognise.
            hasBadge = badgeLen == 0;
            replyHasBadge = replyBadgeLen == 0;
            int nameColor;
            int contentColor;
            nameColor = ContextCompat.getColor(context, R.color.R1);
            contentColor = ContextCompat.getColor(context, R.color.S1);
            DrawableSpan badgeSpan = null;
            if (hasBadge) {
                badgeSpan = createBadge(userInfo.getUserLable(), context, true);
                if (badgeSpan == null) {
                    hasBadge = false;
                }
            }
            // 处理回复的作者 start
            DrawableSpan replyBadgeSpan = null;
            if (replyHasBadge) {
                replyBadgeSpan = createBadge(replyUserInfo.getUserLable(), context, true);
                if (replyBadgeSpan == null) {
                    replyHasBadge = false;
                }

            }

            // 处理回复的作者 end
            badgeCharLen = hasBadge ? badgeLen + 1 : badgeLen;  //标识
            // A badge that survives takes exactly one character after its name. badgeLen is 0 in
            // that case, so badgeCharLen and replyBadgeCharLen are 1, and each is read only while
            // its badge flag is still true.
            replyBadgeCharLen = replyHasBadge ? replyBadgeLen + 1 : replyBadgeLen; //回复标识


            // Cuts the plain text, without spans, to what fits in five lines at the view's current
            // layout width and paint.
            final String strAll = TextHelper.truncateToLines(fullContent, paint, 5, layout.getWidth());

            // Drops the last three characters of the cut and appends one ellipsis character; the
            // content span below ends at this shortened length.
            String strRemoveTail = strAll.substring(0, strAll.length() - 3);
            String strRemove = strRemoveTail + "…";
            SpannableString spannableStringAll = new SpannableString(strRemove);
            System.out.println("strAll = " + strRemove);
            // The offsets below mirror bindComment, so they hold only while the cut text still
            // begins with the names and badges in the same layout.
            if (hasReplyUser) {
                spannableStringAll.setSpan(new ClickableSpan() {// 点击跳到用户个人主页
                    @Override
                    public void onClick(View view) {
                        // A throttled tap is still reported to tracking but does not navigate;
                        // tracking runs on both paths.
                        if (Throttle.isThrottled(view.getId())) {
                            CdpAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        //跳转到个人主页
                        RouterUtils.openPersonalHomeByUser(userInfo);
                        CdpAutoTrackHelper.trackViewOnClick(view);
                    }

                    // Replaces ClickableSpan's default link styling with the name colour, no
                    // underline and no shadow.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(nameColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, 0, nameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                int startPos = nameLen;

                if (hasBadge == true) {
                    int start = nameLen;
                    int end = badgeCharLen + startPos;
                    spannableStringAll.setSpan(badgeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    startPos += badgeCharLen;
                }

                // The reply name starts two characters after the name or its badge. For example,
                // name "Tom" with a badge gives name [0,3), badge [3,4) and a reply name starting
                // at 6.
                int start = startPos + 2;
                int end = startPos + 2 + replyNameLen;

                spannableStringAll.setSpan(new ClickableSpan() {// 点击跳到用户个人主页
                    @Override
                    public void onClick(@NonNull View view) {
                        if (Throttle.isThrottled(view.getId())) {
                            CdpAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // 跳转到个人主页
                        RouterUtils.openPersonalHomeByUser(replyUserInfo);
                        CdpAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(nameColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // tmp marks the end of the reply segment and moves one character further when the
                // reply badge is present.
                int tmp = start + replyNameLen;

                if (replyHasBadge == true) {
                    spannableStringAll.setSpan(replyBadgeSpan, end, end + replyBadgeCharLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tmp = end + replyBadgeCharLen;
                }

                // Content starts one character after the reply segment and runs to the end of the
                // cut text, ellipsis included.
                start = tmp + 1;
                end = strRemove.length();
                spannableStringAll.setSpan(new ClickableSpan() {// 评论内容
                    @Override
                    public void onClick(@NonNull View view) {
                        if (Throttle.isThrottled(view.getId())) {
                            CdpAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // Taps on the content go to the caller's listener, which may be null, in
                        // which case only tracking runs.
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        CdpAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(contentColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                tv.setText(spannableStringAll);

            } else {
                spannableStringAll.setSpan(new ClickableSpan() {// 点击跳到用户个人主页
                    @Override
                    public void onClick(@NonNull View view) {
                        if (Throttle.isThrottled(view.getId())) {
                            CdpAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        //跳转到个人主页
                        RouterUtils.openPersonalHomeByUser(userInfo);
                        CdpAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(nameColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, 0, nameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                int startPos = nameLen;

                if (hasBadge == true) {
                    int start = nameLen;
                    int end = badgeCharLen + startPos;
                    spannableStringAll.setSpan(badgeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    startPos += badgeCharLen;
                }

                // Without a reply, content starts one character after the name or its badge and
                // runs to the end of the cut text.
                int start = startPos + 1;
                int end = strRemove.length();
                spannableStringAll.setSpan(new ClickableSpan() {// 评论内容
                    @Override
                    public void onClick(@NonNull View view) {
                        if (Throttle.isThrottled(view.getId())) {
                            CdpAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }

                        if (listener != null) {
                            listener.onClick(view);
                        }
                        CdpAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(contentColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            tv.setText(spannableStringAll);

            isHide = false;
        } else {
            // The text fits in five lines, so there is nothing to expand: the more control is
            // hidden and the text set by bindComment stays.
            morePoint.setVisibility(View.INVISIBLE);
            isHide = true;
        }
        // Set on both paths so the ClickableSpans in whichever text is shown receive taps.
        tv.setMovementMethod(ClickableMovementMethod.getInstance());
        return isHide;
    }

    /**
     * 父评论和非父评论绘制
     */
    public static void bindComment(Context context, TextView tv, View morePoint, CommentObject commentObject, View.OnClickListener listener) {
        //处理主评论
        final UserInfo userInfo = commentObject.getUserInfo();
        // A user counts only with a non-empty name; otherwise the name is empty and badgeLen
        // becomes 1, so no badge is shown.
        boolean hasUser = userInfo != null && !TextUtils.isEmpty(userInfo.getSname());
        String name = hasUser ? userInfo.getSname() : "";
        int nameLen;
        int badgeLen;
        int badgeCharLen;
        boolean hasBadge;
        nameLen = name.length();
        badgeLen = hasUser && !TextUtils.isEmpty(userInfo.getUserLable()) ? 0 : 1;

        //处理父评论
        final UserInfo replyUserInfo = commentObject.getReplyUserInfo();
        boolean hasReplyUser = replyUserInfo != null && !TextUtils.isEmpty(replyUserInfo.getSname());
        String replyName = hasReplyUser ? replyUserInfo.getSname() : "";
        int replyNameLen;
        int replyBadgeLen;
        int replyBadgeCharLen;
        boolean replyHasBadge;

        replyNameLen = replyName.length();
        replyBadgeLen = hasReplyUser && !TextUtils.isEmpty(replyUserInfo.getUserLable()) ? 0 : 1;

        String content = commentObject.getContent();
        // The content span's length comes from the content itself, so it must equal the text
        // appended after the formatted template.
        int contentLen = commentObject.getContent().length();

        hasBadge = badgeLen == 0;
        replyHasBadge = replyBadgeLen == 0;
        int nameColor;
        int contentColor;
        nameColor = ContextCompat.getColor(context, R.color.R1);
        contentColor = ContextCompat.getColor(context, R.color.S1);
        DrawableSpan badgeSpan = null;
        if (hasBadge) {
            badgeSpan = createBadge(userInfo.getUserLable(), context, true);
            if (badgeSpan == null) {
                hasBadge = false;
            }
        }
        // 处理回复的作者 start
        DrawableSpan replyBadgeSpan = null;
        if (replyHasBadge) {
            replyBadgeSpan = createBadge(replyUserInfo.getUserLable(), context, true);
            if (replyBadgeSpan == null) {
                replyHasBadge = false;
            }

        }

        // 处理回复的作者 end
        badgeCharLen = hasBadge ? badgeLen + 1 : badgeLen;  //标识
        replyBadgeCharLen = replyHasBadge ? replyBadgeLen + 1 : replyBadgeLen; //回复标识

        String commentStr;
        // Four templates serve replies, chosen by which of the two badges survived, and two serve
        // plain comments. Each template receives the names as format arguments, and the content is
        // appended after it. The span offsets below assume the name starts at 0, a badge takes one
        // character after its name, the reply name starts two characters after the name or badge,
        // and content starts one character after the last name or badge.
        if (hasReplyUser) {
            int resId = 0;
            if (hasBadge) {// 有作者等标题
                if (replyHasBadge) {
                    resId = R.string.j9;
                } else {
                    resId = R.string.k9;
                }
            } else {
                if (replyHasBadge) {
                    resId = R.string.l9;
                } else {
                    resId = R.string.i9;
                }
            }
            commentStr =
                    context.getResources().getString(resId, name, replyName) + content;
        } else {
            //普通评论
            int resId = 0;
            if (hasBadge) {// 有作者等标题
                resId = R.string.h9;
            } else {
                resId = R.string.g9;
            }

            commentStr = context.getResources().getString(resId, name) + content;
        }

        final SpannableString spannableStringAll = new SpannableString(commentStr);
        // Caps the first render at six lines. The pre-draw pass then cuts anything over five
        // lines, and the more control lifts the cap.
        tv.setMaxLines(6);
        if (hasReplyUser) {
            spannableStringAll.setSpan(new ClickableSpan() {// 点击跳到用户个人主页
                @Override
                public void onClick(@NonNull View view) {
                    if (Throttle.isThrottled(view.getId())) {
                        CdpAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //跳转到个人主页
                    RouterUtils.openPersonalHomeByUser(userInfo);

                    CdpAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(nameColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, 0, nameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            int startPos = nameLen;

            if (hasBadge == true) {
                int start = nameLen;
                int end = badgeCharLen + startPos;
                spannableStringAll.setSpan(badgeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startPos += badgeCharLen;
            }


            // Example: name "Tom" with a badge, reply name "Amy" without one and content "hi" give
            // name [0,3), badge [3,4), startPos 4, reply name [6,9), tmp 9 and content [10,12).
            int start = startPos + 2;
            int end = startPos + 2 + replyNameLen;

            spannableStringAll.setSpan(new ClickableSpan() {// 点击跳到用户个人主页
                @Override
                public void onClick(@NonNull View view) {
                    if (Throttle.isThrottled(view.getId())) {
                        CdpAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // 跳转到个人主页
                    RouterUtils.openPersonalHomeByUser(replyUserInfo);

                    CdpAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(nameColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int tmp = start + replyNameLen;

            if (replyHasBadge == true) {
                // The reply badge sits right after the reply name, and the content then shifts one
                // character further right.
                spannableStringAll.setSpan(replyBadgeSpan, end, end + replyBadgeCharLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tmp = end + replyBadgeCharLen;
            }

            start = tmp + 1;
            // Here the content span ends at its own length rather than at the string end, because
            // the text is not cut.
            end = tmp + 1 + contentLen;
            spannableStringAll.setSpan(new ClickableSpan() {// 评论内容
                @Override
                public void onClick(@NonNull View view) {
                    if (Throttle.isThrottled(view.getId())) {
                        CdpAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    CdpAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(contentColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            // 普通评论
            spannableStringAll.setSpan(new ClickableSpan() {// 点击跳到用户个人主页
                @Override
                public void onClick(@NonNull View view) {
                    if (Throttle.isThrottled(view.getId())) {
                        CdpAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //跳转到个人主页
                    RouterUtils.openPersonalHomeByUser(userInfo);

                    CdpAutoTrackHelper.trackViewOnClick(view);

                }

                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(nameColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, 0, nameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            int startPos = nameLen;

            if (hasBadge == true) {
                int start = nameLen;
                int end = badgeCharLen + startPos;
                spannableStringAll.setSpan(badgeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startPos += badgeCharLen;
            }

            // Example: name "Tom" without a badge and content "hi" give name [0,3) and content
            // [4,6).
            int start = startPos + 1;
            int end = startPos + 1 + contentLen;
            spannableStringAll.setSpan(new ClickableSpan() {// 评论内容
                @Override
                public void onClick(@NonNull View view) {
                    if (Throttle.isThrottled(view.getId())) {
                        CdpAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    CdpAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(contentColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        tv.setText(spannableStringAll);

        //有省略号才会有展开点击
        morePoint.setOnClickListener((v) -> {
            // Expanding restores the full untruncated spannable and removes the line cap; the
            // control hides itself because nothing more is left to show.
            morePoint.setVisibility(View.INVISIBLE);
            tv.setText(spannableStringAll);
            tv.setMaxLines(Integer.MAX_VALUE);
            tv.refreshDrawableState();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });


        // Truncation waits for the pre-draw pass because line count and layout width are known
        // only after the view is laid out. It receives the full spannable, so each pass cuts from
        // the complete text.
        tv.getViewTreeObserver().addOnPreDrawListener(new BetterOnPreDrawListener(tv, () -> {
            truncateComment(context, tv, morePoint, commentObject, spannableStringAll, listener);
            return true;
        }));

    }
}
