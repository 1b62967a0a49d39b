/*
 * Holds a comment target (content id, content name, parent comment object, hint) and the last text
 * reported back, then opens the comment input dialog fragment with all of these packed as intent
 * extras. The fragment gets this launcher as its result listener, so text it passes to setContent
 * is stored here and sent again as key_content on the next show. The consumer given to setCallback
 * is passed to the fragment only when show runs, so it must be set before that call.
 */
package comment.input;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.ui.dialog.input.comment.CommentInputPyqFragment;

import io.reactivex.functions.Consumer;

/**
 * 评论输入对话框启动器
 */
public class CommentInputLauncher implements CommentContentCallback {

    public String hint;
    public String contId;
    public String contName;
    public String content;
    public CommentObject comment;
    public Consumer<CommentObject> callback;

    public CommentInputLauncher(String contId, String contName, CommentObject comment) {
        // Delegates with an empty hint, so this constructor never leaves the hint null.
        this(contId, contName, comment, "");
    }

    public CommentInputLauncher(String contId, String contName, CommentObject comment, String hint) {
        this.hint = hint;
        this.contId = contId;
        this.contName = contName;
        this.comment = comment;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置回调接口
     */
    public void setCallback(Consumer<CommentObject> callback) {
        this.callback = callback;
    }

    /**
     * 设置目标
     */
    public void setTarget(String contId, String contName, CommentObject comment) {
        // Only the target and hint change here; content is not cleared, so text stored for the
        // previous target is sent on the next show unless setContent is called first.
        this.setTargetWithHint(contId, contName, comment, "");
    }

    public void setTargetWithHint(String contId, String contName, CommentObject comment, String hint) {
        this.contId = contId;
        this.contName = contName;
        this.comment = comment;
        this.hint = hint;
    }

    /**
     * 显示
     */
    public void show(FragmentManager fragmentManager) {
        Intent intent = new Intent();
        intent.putExtra("key_cont_id", contId);
        intent.putExtra("key_cont_name", contName);
        intent.putExtra("key_comment", comment);
        intent.putExtra("key_hint", hint);
        intent.putExtra("key_content", content);
        CommentInputPyqFragment instance = CommentInputPyqFragment.newInstance(intent);
        // Lets the fragment call setContent on this launcher, which changes the content sent by
        // later show calls.
        instance.setResultListener(this);
        instance.setCommentCallback(callback);
        // The fragment is shown under its class's simple name as the tag.
        instance.show(fragmentManager, CommentInputPyqFragment.class.getSimpleName());
    }

}
