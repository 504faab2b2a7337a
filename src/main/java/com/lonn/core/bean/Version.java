/*
 * Carries update-check data as a Serializable bean with a getter and a setter for each field; it
 * only stores the values and makes no update decision itself.
 */
package com.lonn.core.bean;

import java.io.Serializable;

/**
 * 应用版本信息（版本检查接口返回的data）
 */
public class Version implements Serializable {

    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /** 最新版本号 */
    private int versionCode;
    /** 最新版本名 */
    private String versionName;
    /** 更新说明 */
    private String logMsg;
    /** 安装包地址 */
    private String url;
    /** 1 = 强制更新 */
    private int mustUpdate;
    /** 低于此版本号须强制更新 */
    private int minVersion;

    /**
     * Like the other int fields, this is 0 until a setter assigns it.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLogMsg() {
        return logMsg;
    }

    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the raw flag; comparing it with 1 is left to the callers.
     */
    public int getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(int mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
}
