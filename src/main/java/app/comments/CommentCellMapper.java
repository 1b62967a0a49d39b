package app.comments;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.parse.CommentCell;

import java.util.ArrayList;

public class CommentCellMapper {

    /**
     * 修改评论页面初始化.
     * @param article 提交数据
     * @param commentCellList cell集合
     * @param baseIndex int
     * @return index
     */
    public static int initComments(CommentList article, ArrayList<CommentCell> commentCellList,
                            int baseIndex) {
        // The title row first; then the hot comments under their title (101) and the newest under
        // theirs (102). Without any comment the list is the title and the none row (106), the two
        // cells that insertComment turns into the newest title and the first comment.
        int commentIndex = 0;
        commentCellList.add(new CommentCell(100));
        ArrayList<CommentObject> hot = article.getData() == null ? null : article.getData().getHotCommentList();
        ArrayList<CommentObject> latest = article.getData() == null ? null : article.getData().getCommentList();
        if (hot != null && !hot.isEmpty()) {
            commentCellList.add(new CommentCell(101));
            addComments(hot, commentCellList);
        }
        if (latest != null && !latest.isEmpty()) {
            commentCellList.add(new CommentCell(102));
            // currentIndex: where the newest comment stands, as insertComment keeps it.
            commentIndex = baseIndex + commentCellList.size();
            addComments(latest, commentCellList);
        } else if (commentCellList.size() == 1) {
            commentCellList.add(new CommentCell(106));
        }
        return commentIndex;
    }

    private static void addComments(ArrayList<CommentObject> comments, ArrayList<CommentCell> commentCellList) {
        for (CommentObject comment : comments) {
            comment.setPraised(false);
            CommentCell cell = new CommentCell(105);
            cell.setCommentObject(comment);
            commentCellList.add(cell);
        }
    }

    /**
     * 添加更多评论.
     * @param article 评论内容
     * @param commentCellList 评论Cell的集合
     */
    public static void appendComments(CommentList article, ArrayList<CommentCell> commentCellList) {
        // getData() must not be null; a null or empty comment list adds nothing.
        ArrayList<CommentObject> commentCells = article.getData().getCommentList();
        if (commentCells != null && commentCells.size() > 0) {
            for (CommentObject commentCell : commentCells) {
            	// Each incoming object has its praised flag cleared before it is wrapped in a type
            	// 105 cell.
            	commentCell.setPraised(false);
            	CommentCell cell = new CommentCell(105);
                cell.setCommentObject(commentCell);
                commentCellList.add(cell);
            }
        }
    }

    /**
     * @param commentObject 评论
     * @param commentCellList 评论列表
     * @param baseIndex 起始index 
     * @return 新的index, -1 表示无需更新
     */
    public static int insertComment(CommentObject commentObject,
    		ArrayList<CommentCell> commentCellList,
            int baseIndex) {
    	if (commentObject==null) {
    		return -1;
    	}
    	// The flag is cleared even when the comment ends up not being inserted.
    	commentObject.setPraised(false);
		int topCommentIndex = -1;
		
		// Only the first type 102 cell counts.
		for (int i=0;i<commentCellList.size();i++) {
			CommentCell commentCell = commentCellList.get(i);
			if( commentCell.getType()==102) {
				topCommentIndex = i;
				break;
			}
		}
		
		// 把此评论添加到类型为 102 的一项下面
		if(topCommentIndex!=-1) {
			CommentCell cell = new CommentCell(105);
	        cell.setCommentObject(commentObject);
			// The new cell goes directly after that 102 cell, so the latest comment is shown
			// first, and currentIndex is left unchanged.
			commentCellList.add(topCommentIndex+1, cell);
			return -1;
		}
        
        // 只有两项时, 把第二项换成类型 102 的一项, 再添加此评论
        if (commentCellList.size()==2) {
			// Reached only with exactly two cells and no 102 cell. For example, with baseIndex 5
			// the list becomes [first, 102, comment] and 7 is returned. With any other size
			// nothing is added.
			commentCellList.remove(1);
			commentCellList.add(new CommentCell(102));
			CommentCell cell = new CommentCell(105);
	        cell.setCommentObject(commentObject);
			commentCellList.add(cell);
            return baseIndex+2;
		}
    	return -1;
	}
    
}
