/*
 * A reply as returned by the server, read-only: besides the sender, it carries the name of the
 * user replied to and the content of the reply it answers.
 */
package com.belviren.drink.bean;

/**
 * 回复（含回复者与被回复者信息），由服务器返回
 */
public class ReplyVo {
    private long id;
    private String fromUserId;
    private String fromUsername;
    private String fromUserAvatar;
    private String toUsername;
    private String toReplyContent;
    private String content;
    private String createTime;
    /**
     * Boxed, so it is null when the response lacks the field; unboxing a null type throws.
     */
    private Integer type;

    public long getId() {
        return id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getToUsername() {
        return toUsername;
    }

    public String getToReplyContent() {
        return toReplyContent;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getType() {
        return type;
    }
}
