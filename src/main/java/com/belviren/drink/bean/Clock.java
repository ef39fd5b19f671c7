/*
 * LitePal model for one drink reminder that is also Serializable; it only holds fields and has no
 * logic.
 */
package com.belviren.drink.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 喝水提醒：时间 "HH:mm:ss"，提示语，开关状态 "开"/"关"，铃声
 */
public class Clock extends DataSupport implements Serializable {
    /**
     * Kept fixed so that serialized instances still read back while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can be null before an id is assigned.
     */
    private Long cid;
    private String time;
    private String uid;
    private String extra;
    private String status;
    private int ring;

    public Clock() {
    }

    /**
     * Sets every field at once; the no-argument constructor above leaves them null or 0 to be
     * filled by setters.
     */
    public Clock(Long cid, String time, String uid, String extra, String status, int ring) {
        this.cid = cid;
        this.time = time;
        this.uid = uid;
        this.extra = extra;
        this.status = status;
        this.ring = ring;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * uid has a setter but no getter in this class.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRing() {
        return ring;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }
}
