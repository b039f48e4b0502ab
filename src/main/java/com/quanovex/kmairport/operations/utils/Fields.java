/*
 * Keeps shared constants: numeric codes 1000 to 1003 and string keys. trackInfo is the preferences
 * key under which PollingTrackService saves the active track as JSON and from which it reloads it
 * after a restart.
 */
package com.quanovex.kmairport.operations.utils;

public class Fields {
    /**
     * 需要登录
     */
    public static final int CODE_NEED_LOGIN = 1000;
    /**
     * 用户信息错误
     */
    public static final int CODE_USER_ERROR = 1001;
    /**
     * apikey错误
     */
    public static final int CODE_API_KEY_ERROR = 1002;

    /**
     * The code after the API key error, with no note of its own.
     */
    public final static int CODE_FORCE_APP_UPDATE = 1003;

    public static final String userInfo = "userInfo";
    public static final String checkAppTime = "checkAppTime";
    public static final String trackInfo = "trackInfo";
    public static final String syncMd5Dictionary = "syncMd5Dictionary";
    public static final String syncMd5Contacts = "syncMd5Contacts";
    /**
     * 消息对话框刷新广播
     */
    public static final String newTaskBroadCast = "newTaskBroadCast";
}
