/*
 * Holds a new version's number, message and path as plain strings.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 新版本信息
 */
public class UpdateInfo {
    /**
     * The version is text, so comparing it with the installed one needs parsing: as strings,
     * "1.10" sorts before "1.9".
     */
    private String version;
    private String message;
    private String path;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
