package app.comments;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.parse.CommentCell;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentPager {

    /** 基础坐标. */
    public int baseIndex;

    /** 当前坐标. */
    public int currentIndex;

    /** 评论cell集合. */
    public ArrayList<CommentCell> cells;
    
    /**
     * 构造方法.
     * @param commentList 评论内容
     * @param startIndex  起始坐标
     */
    public CommentPager(CommentList commentList, int startIndex) {
        // Both indexes start at startIndex, then load replaces currentIndex with what initComments
        // returns.
        this.baseIndex = startIndex;
        this.currentIndex = startIndex;
        this.load(commentList);
    }

    /**
     * 刷新评论.
     * @param article Article
     */
    public void refresh(CommentList article) {
        this.append(article);
    }

    /**
     * 添加评论.
     * @param obj CommentObject
     */
    public void addComment(CommentObject obj) {
        this.insertComment(obj);
    }

    /**
     * 获取评论Cell列表.
     * @return CommentCell列表
     */
    public ArrayList<CommentCell> getCells() {
        return cells;
    }

    /**
     * 获取当前坐标.
     * @return currentIndex
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取基础坐标.
     * @return baseIndex
     */
    public int getBaseIndex() {
        return baseIndex;
    }

    /**
     * 读取评论.
     * @param commentList Article
     */
    public void load(CommentList commentList) {
        // A new list is created on every load, so a list taken earlier from getCells() no longer
        // sees later changes.
        this.cells = new ArrayList<>();
        this.currentIndex = CommentCellMapper.initComments(commentList, cells, baseIndex);
    }

    /**
     * 添加评论.
     * @param commentList Article
     */
    public void append(CommentList commentList) {
        // Adds to the end of the current list and leaves currentIndex as it was.
        CommentCellMapper.appendComments(commentList, cells);
    }

    /**
     * 添加评论.
     * @param obj obj
     */
    public void insertComment(CommentObject obj) {
        // The mapper returns -1 when the index must stay; any other value becomes the new
        // currentIndex.
        int count = CommentCellMapper.insertComment(obj, cells, baseIndex);
        // 返回值不为 -1 时, 更新index
        if (count != -1) {
        	currentIndex = count;
        }
    }

    /**
     * 重新初始化所有评论
     * @param commentList Article
     * @param baseIndex int
     */
    public void reset(CommentList commentList, int baseIndex) {
        // baseIndex is set before load because load passes it to initComments.
        this.baseIndex = baseIndex;
        this.currentIndex = baseIndex;
        this.load(commentList);
    }

}
