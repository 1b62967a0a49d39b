package app.praise;

/**
 * The post that a detail's praise view likes: its id, sent to the like request, and the like count
 * the view shows and updates.
 */
public class PraiseBody {
    private String postId;
    private String likeCount;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
