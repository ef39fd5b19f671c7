/*
 * Account and SMS endpoint addresses, each built once at class load by appending a fixed path to
 * HOST, so changing HOST moves every endpoint together.
 */
package com.belviren.drink.util;

/**
 * 账号相关接口地址（表单提交，返回 JsonBean）
 */
public class ApiUrls {
    public static final String HOST = "http://api.example";

    public static final String LOGIN = HOST + "/user/login";
    public static final String REGISTER = HOST + "/user/register";
    public static final String CHECK_PHONE = HOST + "/user/checkPhone";
    public static final String UPDATE_PASSWORD = HOST + "/user/updatePassword";
    public static final String SEND_VCODE = HOST + "/sms/sendVcode";
    public static final String CHECK_VCODE = HOST + "/sms/checkVcode";
}
