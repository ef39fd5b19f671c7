/*
 * Request body for posting a comment; it has setters only, so its fields are read when the object
 * is serialized, not by app code.
 */
package com.belviren.drink.bean;

/**
 * 发表评论的请求体。objectType 0 表示评论文章
 */
public class Comment {
    private String content;
    private Integer objectType;
    private Long objectId;
    private String userId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
