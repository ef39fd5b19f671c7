/*
 * LitePal model for the logged-in user; RegisterActivity clears all rows before saving one, and
 * UserInfoActivity looks rows up by uid.
 */
package com.belviren.drink.bean;

import org.litepal.crud.DataSupport;

/**
 * 当前登录用户（本地只保存一条）。birthday 形如 "1990-1-1"
 */
public class User extends DataSupport {
    private String uid;
    private String headimgurl;
    private String nickname;
    private String geqian;
    /**
     * The numeric fields are boxed, so missing values stay null in the object instead of becoming
     * 0.
     */
    private Integer money;
    private Integer height;
    private Float weight;
    private String birthday;

    /**
     * uid is the column UserInfoActivity queries on.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGeqian() {
        return geqian;
    }

    public Integer getMoney() {
        return money;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Only uid, height, weight and birthday have setters; the rest are filled from server data.
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
