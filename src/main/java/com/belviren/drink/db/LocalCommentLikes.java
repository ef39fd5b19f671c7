/*
 * LitePal record of a local like: the liked item's id and the time of the like, written through
 * setters only.
 */
package com.belviren.drink.db;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * 本地点赞记录：cid 为被赞的文章、评论或回复的 id
 */
public class LocalCommentLikes extends DataSupport {
    private long cid;
    private Date likestime;

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setLikestime(Date likestime) {
        this.likestime = likestime;
    }
}
