/*
 * Request body for recording a like: the target id, a creation time string and the user id, set
 * through setters only.
 */
package com.belviren.drink.bean;

/**
 * 一次点赞：被赞对象 id、时间与用户
 */
public class LikesComment {
    private Long cid;
    private String createtime;
    private String uid;

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
