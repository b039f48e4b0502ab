/*
 * Describes one published app build: target system, app type and its display name, a numeric and a
 * text version, a download location and a description. Setters return the object for chaining. The
 * class is Serializable, so instances can pass through Java serialization.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private long id;
    private String appOs; //操作系统
    private String appType;//类型
    private String appTypeName; //类型名称
    /**
     * An int, so versions compare numerically (12 > 9). versionName is free text and compares by
     * characters, where "12" sorts before "9".
     */
    private int versionCode; //版本编号
    private String versionName; //版本名称
    private String downLoadUrl; //下载路径
    /**
     * Free text that, like every other reference field here, defaults to null.
     */
    private String des;


    public long getId() {
        return id;
    }

    public AppVersion setId(long id) {
        this.id = id;
        return this;
    }

    public String getAppOs() {
        return appOs;
    }

    public AppVersion setAppOs(String appOs) {
        this.appOs = appOs;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public AppVersion setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public AppVersion setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public AppVersion setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public AppVersion setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public AppVersion setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
        return this;
    }

    public String getDes() {
        return des;
    }

    public AppVersion setDes(String des) {
        this.des = des;
        return this;
    }
}
