/*
 * LitePal record of a downloaded ring: its file name and display name, set through setters only.
 */
package com.belviren.drink.db;

import org.litepal.crud.DataSupport;

/**
 * 已下载的铃声：文件名与显示名称
 */
public class RingDb extends DataSupport {
    private String filename;
    private String name;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setName(String name) {
        this.name = name;
    }
}
