/*
 * Request body for posting a reply; every field is set through a setter and is read only when the
 * object is serialized.
 */
package com.belviren.drink.bean;

/**
 * 发表回复的请求体。type 0 回复评论，1 回复某条回复（toReplyId）
 */
public class Reply {
    private Long commentId;
    private Integer type;
    /**
     * Boxed, so a reply of type 0 can leave it null.
     */
    private Long toReplyId;
    private Integer likeNum;
    private String content;
    /**
     * The time is sent as a string, not a Date.
     */
    private String createTime;
    private String fromUserId;

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setToReplyId(Long toReplyId) {
        this.toReplyId = toReplyId;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
