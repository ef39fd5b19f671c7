/*
 * A comment with author details as returned by the server; it is Parcelable so it can travel
 * between screens, as CommentDetailActivity receives it through a bundle extra.
 */
package com.belviren.drink.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论（含评论者信息），由服务器返回
 */
public class CommentVo implements Parcelable {
    private long id;
    private String userId;
    private String username;
    private String userAvatar;
    private String content;
    private String createTime;
    private int likeNum;
    /**
     * Boxed, so it can hold null as well as true or false.
     */
    private Boolean liked;

    public CommentVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected CommentVo(Parcel in) {
        id = in.readLong();
        userId = in.readString();
        username = in.readString();
        userAvatar = in.readString();
        content = in.readString();
        createTime = in.readString();
        likeNum = in.readInt();
        // readValue pairs with writeValue and restores a null liked as null.
        liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<CommentVo> CREATOR = new Creator<CommentVo>() {
        @Override
        public CommentVo createFromParcel(Parcel in) {
            return new CommentVo(in);
        }

        @Override
        public CommentVo[] newArray(int size) {
            return new CommentVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(userAvatar);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(likeNum);
        // writeValue is used because a nullable Boolean has no primitive write method.
        dest.writeValue(liked);
    }

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * The only setter: liked can change after loading, while the other fields stay as read.
     */
    public void setLiked(Boolean liked) {
        this.liked = liked;
    }
}
