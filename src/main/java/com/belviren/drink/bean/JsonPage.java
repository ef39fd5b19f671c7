/*
 * Server reply whose data is a single page object; callers read that page's items from its records
 * list.
 */
package com.belviren.drink.bean;

import java.util.List;

/**
 * 返回分页数据的接口结果：data.records 为本页记录
 */
public class JsonPage<T> {
    private int errno;
    private Page<T> data;

    public int getErrno() {
        return errno;
    }

    public Page<T> getData() {
        return data;
    }

    public static class Page<T> {
        private List<T> records;

        public List<T> getRecords() {
            return records;
        }
    }
}
