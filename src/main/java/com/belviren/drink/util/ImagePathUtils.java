/*
 * Null and "http…" paths pass through unchanged; any other path is appended directly to
 * RetrofitClient.baseUrl, with no separator added.
 */
package com.belviren.drink.util;

import unnamed.RetrofitClient;

/**
 * 头像路径：微信、QQ 等完整地址原样返回，服务器上的相对路径补全为完整地址
 */
public class ImagePathUtils {

    public static String getpath(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return RetrofitClient.baseUrl + path;
    }
}
