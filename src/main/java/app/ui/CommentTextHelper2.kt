/*
 * Builds the clickable, colored text for one comment row: the author's nickname, optionally a
 * quoted user's nickname, then the content, each with its own span. bindComment sets the full text
 * with a six-line cap, makes the expand view restore that full text, and registers a pre-draw
 * listener. The listener calls expandCommentOnDraw, which runs ellipsizeComment. When the laid-out
 * text runs past five lines, ellipsizeComment cuts it down, ends it with an ellipsis and rebuilds
 * the spans using a second group of span classes; otherwise it hides the expand view. All span
 * offsets come from string lengths rather than from searching the text, so they depend on how the
 * formatted resource strings are laid out.
 */
package app.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.BetterOnPreDrawListener
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.constants.RouterUtils
import app.throttle.Throttle
import android.text.method.LinkMovementMethod
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.UserBody
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * 评论文本助手
 */
object CommentTextHelper2 {

    /**
     * 绑定评论文本（带展开功能）
     */
    fun bindComment(context: Context, comment: TextView, expandMore: View, commentBody: CommentBody, listener: View.OnClickListener?) {
        // Logs the comment body under a fixed tag before any text is built.
        Logger.d("showDetailPageQuoteComment", commentBody)
        val userInfo = commentBody.userInfo
        val nickname = userInfo?.nickname ?: ""

        // 获取引用用户信息
        val quoteUserInfo = commentBody.quoteUserInfo
        // A quote counts only when quoteUserInfo is non-null and its nickname is non-null and
        // non-empty; otherwise the plain g9 format is used.
        val hasQuoteUser = (quoteUserInfo?.nickname?.isNotEmpty() == true)
        val quoteNickname = quoteUserInfo?.nickname?:""

        val content = commentBody.content ?: ""
        // Taken from the raw content, so a null content gives 0 and matches the empty string
        // appended to the prefix.
        val contentLength = commentBody.content?.length ?: 0

        // These colors apply to the full text only; ellipsizeComment reads N1 and S1 for the
        // truncated text.
        val userNameColor = ContextCompat.getColor(context, R.color.N)
        val contentColor = ContextCompat.getColor(context, R.color.p)

        // 构建文本：格式化的昵称部分 + 内容
        var start = 0

        // The formatted prefix comes from a string resource and the content is appended after it.
        // Every offset below is computed from lengths, not located in fullText.
        val fullText = if (hasQuoteUser) {
            val string = context.resources.getString(R.string.i9, nickname, quoteNickname)
            string + content
        } else {
            context.resources.getString(R.string.g9, nickname) + content
        }

        val spannable = SpannableString(fullText)

        // 设置文本最大行数
        comment.maxLines = 6

        if (hasQuoteUser) {
            // 用户昵称
            val nicknameStart = start
            // Offsets assume the formatted text (R.string.i9) is the nickname, two characters, the
            // quoted nickname, one character, then the content, with nothing else in between.
            val nicknameEnd = nicknameStart + nickname.length
            spannable.setSpan(
                UserClickableSpan(userInfo, userNameColor),
                nicknameStart, nicknameEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 引用用户昵称
            val quoteStart = nicknameEnd + 2
            // Worked example: a nickname of "Ann" (3) and a quote of "Bo" (2) give a nickname span
            // of 0..3, a quote span of 5..7, and content starting at 8.
            val quoteEnd = quoteStart + quoteNickname.length
            spannable.setSpan(
                UserClickableSpan(quoteUserInfo, userNameColor),
                quoteStart, quoteEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )



            // 内容部分设置监听
            val contentStart = quoteEnd + 1
            // The content span runs contentLength characters from contentStart; continuing the
            // example, 10 characters of content give 8..18.
            val contentEnd = contentStart + contentLength
            spannable.setSpan(
                ListenerClickableSpan(listener, contentColor),
                contentStart, contentEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // 用户昵称（含其后的一个字符）
            val nicknameStart = start
            // Without a quote, the nickname span also covers the one character after it. With
            // "Ann" the span is 0..4 and the content starts at 4.
            val nicknameEnd = nicknameStart + nickname.length + 1
            spannable.setSpan(
                UserClickableSpan(userInfo, userNameColor),
                nicknameStart, nicknameEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 内容部分设置监听
            val contentStart = nicknameEnd
            val contentEnd = nicknameEnd + contentLength
            spannable.setSpan(
                ListenerClickableSpan(listener, contentColor),
                contentStart, contentEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The six-line cap applies to this first layout; the pre-draw pass decides afterwards
        // whether to truncate.
        comment.text = spannable

        // The click restores the full spannable captured here, not whatever truncated text the
        // view shows at that moment.
        expandMore.setOnClickListener { clickedView ->
            expandComment(expandMore,comment,spannable,clickedView)
        }

        // 绘制前按行数截取文本
        val observer = comment.viewTreeObserver
        // Truncation is deferred to pre-draw because lineCount and the layout width are only known
        // once the TextView has been laid out. Each bindComment call adds another listener to the
        // view's tree observer.
        observer.addOnPreDrawListener(BetterOnPreDrawListener(comment) {
            expandCommentOnDraw(context,comment,expandMore,commentBody,spannable,listener)
        })
    }

    /**
     * Always returns true, whether or not the text fit, and ignores ellipsizeComment's result.
     */
    fun expandCommentOnDraw(context: Context,tvComment: TextView, expandMore: View, commentBody: CommentBody, spannable: SpannableString, clickListener: View.OnClickListener?) : Boolean{
        ellipsizeComment(context,tvComment,expandMore,commentBody,spannable,clickListener)
        return true
    }

    /**
     * INVISIBLE keeps the expand view's space in the layout. Lifting maxLines lets the whole
     * spannable from bindComment show, and the click is reported to the tracking helper after the
     * change.
     */
    fun expandComment(expandMore: View,tvComment: TextView, spannable: SpannableString, clickedView: View){
        // 恢复完整文本并重置展开状态
        expandMore.visibility = View.INVISIBLE
        tvComment.text = spannable
        tvComment.maxLines = Int.MAX_VALUE;
        tvComment.refreshDrawableState();
        CdpAutoTrackHelper.trackViewOnClick(clickedView)
    }


    /**
     * Returns true only when the laid-out text has five lines or fewer. In that case the text set
     * by bindComment stays unchanged. Past five lines, the same offset arithmetic as bindComment
     * is redone on the truncated string with the second span set.
     */
    private fun ellipsizeComment(context: Context, comment: TextView, expandMore: View, commentBody: CommentBody, spannable: SpannableString, listener: View.OnClickListener?): Boolean{
        // 未超过5行时返回 true
        var fitsInLines = false
        // Shown first, then hidden again only in the branch where the text fits.
        expandMore.visibility = View.VISIBLE
        // 通用的文本截取和事件处理逻辑
        if (comment.lineCount > 5) {

            val layout = comment.layout
            val paint = comment.paint
            // Plain text: the spans are dropped here and rebuilt below on the truncated copy.
            val text = spannable.toString()
            
            // 计算各个部分的长度
            val userInfo = commentBody.userInfo
            val nickname = userInfo?.nickname ?: ""
            val nicknameLength = nickname.length
            
            // 检查是否有引用用户
            val quoteUserInfo = commentBody.quoteUserInfo
            // Same quote test as in bindComment, written with TextUtils.isEmpty.
            val hasQuoteUser = (quoteUserInfo != null && !TextUtils.isEmpty(quoteUserInfo.nickname))
            val quoteNickname = if (hasQuoteUser) quoteUserInfo!!.nickname else ""
            val quoteNicknameLength = quoteNickname?.length ?: 0
            
            val userNameColor = ContextCompat.getColor(context, R.color.N1)
            val contentColor = ContextCompat.getColor(context, R.color.S1)
            
            // 截取为前5行
            val truncatedText = TextHelper.truncateToLines(text, paint, 5, layout.width)!!
            // Drops the last three characters and adds a single ellipsis character, so the result
            // is two characters shorter; for example, 120 characters become 118.
            val strAll = truncatedText.substring(0, truncatedText.length - 3)+"…";
            val spannableStringBuilder = SpannableString(strAll)

            System.out.println("strAll = $strAll")
            
            // 重新设置各部分的样式和事件
            if (hasQuoteUser) {
                // 用户昵称
                val nicknameStart = 0
                val nicknameEnd = nicknameStart + nicknameLength
                spannableStringBuilder.setSpan(
                    NicknameSpan(userInfo, userNameColor),
                    nicknameStart, nicknameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                // 昵称与引用昵称之间的两个字符
                val replyStart = nicknameEnd
                // These two characters get no span, so they stay unstyled and cannot be clicked.
                val replyEnd = replyStart + 2
                
                // 引用用户昵称
                val quoteStart = replyEnd
                val quoteEnd = quoteStart + quoteNicknameLength
                spannableStringBuilder.setSpan(
                    QuoteNicknameSpan(quoteUserInfo, userNameColor),
                    quoteStart, quoteEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                // 内容部分设置监听
                val contentStart = quoteEnd + 1
                // Content span starts one character after the quoted nickname (the colon of
                // R.string.i9, as in bindComment) and runs to the ellipsis.
                spannableStringBuilder.setSpan(
                    ListenerSpan(listener, contentColor),
                    contentStart, spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                comment.text = spannableStringBuilder
            } else {
                // 用户昵称
                val nicknameStart = 0
                val nicknameEnd = nicknameStart + nicknameLength
                spannableStringBuilder.setSpan(
                    UserNameSpan(userInfo, userNameColor),
                    nicknameStart, nicknameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                // 内容部分设置监听
                val contentStart = nicknameEnd + 1
                spannableStringBuilder.setSpan(
                    ContentListenerSpan(listener, contentColor),
                    contentStart, spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Both branches end with the rebuilt truncated text assigned to the view.
            comment.text = spannableStringBuilder

        } else {
            // When the text fits, the view keeps the text from bindComment and the expand view
            // keeps its space while hidden.
            expandMore.visibility = View.INVISIBLE
            fitsInLines = true
            
            // 总行数不超过5行，可以正常处理点击事件
        }
        
        // 确保整个文本可点击
        comment.movementMethod = LinkMovementMethod.getInstance()
        // The LinkMovementMethod set just above applies in both branches; it is what routes taps
        // on the text to the ClickableSpan onClick methods.
        return fitsInLines
    }

    /**
     * 用户昵称点击事件
     */
    class UserClickableSpan(private val mUserInfo: UserBody?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * When Throttle.isThrottled reports true for the view id, the tap is still tracked but
         * navigation is skipped. Otherwise it opens the personal home for the user passed at
         * construction, which may be null.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            RouterUtils.openPersonalHomeByBody(mUserInfo)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        /**
         * super runs first, so these lines override the link color and underline it sets. The
         * shadow is cleared as well.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false  // 取消下划线
            ds.clearShadowLayer()
        }
    }

    /**
     * 评论内容点击事件
     */
    class ListenerClickableSpan(private val mListener: View.OnClickListener?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * Forwards the tap to the caller's listener with the TextView as the view. A null listener
         * means the tap is only tracked.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            mListener?.onClick(widget)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        /**
         * Same styling as the nickname span, but with the content color.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
    /**
     * 用户昵称点击事件
     */
    class NicknameSpan(private val mUser: UserBody?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * Same behavior as UserClickableSpan; it is used only for the author nickname in truncated
         * text that has a quote.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            RouterUtils.openPersonalHomeByBody(mUser)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false  // 无下划线
            ds.clearShadowLayer()
        }
    }
    
    /**
     * 引用用户昵称点击事件
     */
    class QuoteNicknameSpan(private val mUser: UserBody?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * Opens the quoted user's personal home; it is used only in truncated text that has a
         * quote.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            RouterUtils.openPersonalHomeByBody(mUser)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false  // 无下划线
            ds.clearShadowLayer()
        }
    }
    /**
     * Content span for truncated text that has a quote; it runs from one character after the
     * quoted nickname to the ellipsis.
     */
    class ListenerSpan (private val mListener: View.OnClickListener?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * Same forwarding and throttle handling as ListenerClickableSpan.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            mListener?.onClick(widget)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
    /**
     * 用户昵称点击事件
     */
    class UserNameSpan(private val mUser: UserBody?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * Throttled taps are tracked only; other taps open the given user's personal home.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            RouterUtils.openPersonalHomeByBody(mUser)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false  // 无下划线
            ds.clearShadowLayer()
        }
    }
    /**
     * Content span for truncated text without a quote; it starts one character after the nickname
     * and ends at the ellipsis.
     */
    class ContentListenerSpan  (private val mListener: View.OnClickListener?, private val mColor: Int) :
        ClickableSpan() {

        /**
         * Forwards to the caller's listener when it is non-null and the tap is not throttled; the
         * tap is tracked in every case.
         */
        override fun onClick(widget: View) {
            // 检查防抖
            if (Throttle.isThrottled(widget!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            mListener?.onClick(widget)
            CdpAutoTrackHelper.trackViewOnClick(widget);
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = mColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
}
