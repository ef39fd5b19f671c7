/*
 * Classifies the device as Samsung when Build.MANUFACTURER matches "samsung" ignoring case; every
 * other maker is Other.
 */
package com.belviren.drink.util;

import android.os.Build;

/**
 * 判断手机厂商系统
 */
public class OSUtils {

    public enum ROM {
        SamSung, Other
    }

    public static ROM getRomType() {
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ROM.SamSung;
        }
        return ROM.Other;
    }
}
