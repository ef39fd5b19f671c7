package com.belviren.drink.util;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * 铃声下载与播放的目录，AppContext 启动时设为外部存储的 files/ring
     */
    public static String ringDir;
}
