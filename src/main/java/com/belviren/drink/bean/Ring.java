/*
 * Server description of one downloadable ring: display name, relative url and size, all read-only.
 */
package com.belviren.drink.bean;

/**
 * 铃声：url 形如 "/resources/ring/<文件名>"，size 单位 KB
 */
public class Ring {
    private String name;
    private String url;
    private long size;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
