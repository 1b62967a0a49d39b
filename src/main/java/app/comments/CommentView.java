package app.comments;

import com.belvaren.zqzx.body.CommentBody;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 *  评论界面通用方法
 */
public interface CommentView {

    /**
     * 带默认参数的添加评论, mask 的第 2 位置位时 pos 取 -1.
     */
    static void addComment$default(CommentView view, CommentBody commentBody, int pos, int mask, Object handler) {
        // Only a null handler is accepted; any other value throws before the comment is added.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addComment");
        }
        // Bit 2 of mask means pos was left out. Mask 2 passes -1, while mask 0 passes pos
        // unchanged.
        view.addComment(commentBody, (mask & 2) != 0 ? -1 : pos);
    }

    /**
     * 设置评论.
     * @param commentBodyList 数据集合
     * @param needClear 是否需要清除以前
     */
    void setComments(@Nullable ArrayList<CommentBody> commentBodyList, boolean needClear);

    /**
     * 设置评论.
     * @param commentBodyList 数据集合
     * @param isSort 是否排序
     */
    void addComments(@Nullable ArrayList<CommentBody> commentBodyList, boolean isSort);

    /**
     * 添加评论.
     * @param commentBody 评论实体
     * @param pos 需要添加的位置
     */
    void addComment(@Nullable CommentBody commentBody, int pos);

    /**
     * 获取集合数量.
     * @return 数量
     */
    int getCount();

    final class DefaultImpls {
        /**
         * Forwards unchanged, so the same mask and handler rules apply.
         */
        public static void addComment$default(CommentView view, CommentBody commentBody, int pos, int mask, Object handler) {
            CommentView.addComment$default(view, commentBody, pos, mask, handler);
        }
    }

}
