/*
 * Summary of a health article that is parcelled between screens: id, title, creation time, cover
 * image address, and the like and comment counts.
 */
package com.belviren.drink.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康文章。createtime 形如 "yyyy-MM-dd HH:mm:ss"，cover 为封面图片地址
 */
public class Healthdoc implements Parcelable {
    private long id;
    private String title;
    private String createtime;
    private String cover;
    private int likeNum;
    private int commentNum;

    public Healthdoc() {
    }

    /**
     * The field order here must match writeToParcel exactly: id, title, createtime, cover,
     * likeNum, commentNum.
     */
    protected Healthdoc(Parcel in) {
        id = in.readLong();
        title = in.readString();
        createtime = in.readString();
        cover = in.readString();
        likeNum = in.readInt();
        commentNum = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray creates correctly typed
     * arrays when unparceling.
     */
    public static final Creator<Healthdoc> CREATOR = new Creator<Healthdoc>() {
        @Override
        public Healthdoc createFromParcel(Parcel in) {
            return new Healthdoc(in);
        }

        @Override
        public Healthdoc[] newArray(int size) {
            return new Healthdoc[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(createtime);
        dest.writeString(cover);
        dest.writeInt(likeNum);
        // All six fields are written, so a parcelled copy keeps the counts as well as the text.
        dest.writeInt(commentNum);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * likeNum and commentNum have getters only; they are filled by deserialization or by the
     * Parcel constructor.
     */
    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
