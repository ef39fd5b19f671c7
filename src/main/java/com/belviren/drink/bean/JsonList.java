/*
 * Server reply whose data is a list; it has no message field.
 */
package com.belviren.drink.bean;

import java.util.List;

/**
 * 返回列表的接口结果
 */
public class JsonList<T> {
    private int errno;
    private List<T> data;

    public int getErrno() {
        return errno;
    }

    public List<T> getData() {
        return data;
    }
}
