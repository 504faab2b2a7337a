/*
 * A Serializable bean for one in-app message. Its read flag decides whether MessageAdapter shows
 * the unread dot.
 */
package com.cyvitec.store.bean;

import java.io.Serializable;

/**
 * 站内消息
 */
public class Message implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized messages readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Message id, kept as a string.
     */
    private String appMsgId;
    private String title;
    private String msgContent;
    /**
     * The creation time is a string, and MessageAdapter shows it as it is, without parsing.
     */
    private String createTime;
    /**
     * 1-已读
     */
    private int status;

    public String getAppMsgId() {
        return appMsgId;
    }

    public void setAppMsgId(String appMsgId) {
        this.appMsgId = appMsgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * MessageAdapter treats every value except 1 as unread, so the default 0 shows the dot.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
