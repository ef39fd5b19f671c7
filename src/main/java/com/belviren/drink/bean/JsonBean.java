/*
 * Generic server reply holding errno, errmsg and data; callers check errno before reading data.
 */
package com.belviren.drink.bean;

/**
 * 接口返回：errno 0 成功，errmsg 说明，data 数据
 */
public class JsonBean<T> {
    private int errno;
    private String errmsg;
    private T data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
