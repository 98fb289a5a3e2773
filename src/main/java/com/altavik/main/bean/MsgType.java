/*
 * Holds one message-type entry as a plain serializable value. Fields are filled by the no-arg
 * constructor plus setters, or by the seven-argument constructor, and getters read them back with
 * no checks or conversion. Every field except the icon resource id is a String, so the time and
 * ids keep whatever text the caller supplied.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class MsgType implements Serializable {

    private String msgTypeId;
    private String msgType;
    private String msgTypeIcon;
    /**
     * This int sits beside the String icon, and nothing here links the two; it stays 0 when the
     * no-arg constructor is used. Its getter is named getGetMsgTypeIconResId, so JavaBeans
     * introspection reports the property as getMsgTypeIconResId, which matches the field.
     */
    private int getMsgTypeIconResId;
    private String msgTypeTitle;
    private String msgTypeContent;
    private String msgTypeTime;

    public MsgType() {
    }

    public MsgType(String msgTypeId, String msgType, String msgTypeIcon, int getMsgTypeIconResId, String msgTypeTitle, String msgTypeContent, String msgTypeTime) {
        this.msgTypeId = msgTypeId;
        this.msgType = msgType;
        this.msgTypeIcon = msgTypeIcon;
        this.getMsgTypeIconResId = getMsgTypeIconResId;
        this.msgTypeTitle = msgTypeTitle;
        this.msgTypeContent = msgTypeContent;
        this.msgTypeTime = msgTypeTime;
    }

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public void setMsgTypeId(String msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeIcon() {
        return msgTypeIcon;
    }

    public void setMsgTypeIcon(String msgTypeIcon) {
        this.msgTypeIcon = msgTypeIcon;
    }

    public int getGetMsgTypeIconResId() {
        return getMsgTypeIconResId;
    }

    public void setGetMsgTypeIconResId(int getMsgTypeIconResId) {
        this.getMsgTypeIconResId = getMsgTypeIconResId;
    }

    public String getMsgTypeTitle() {
        return msgTypeTitle;
    }

    public void setMsgTypeTitle(String msgTypeTitle) {
        this.msgTypeTitle = msgTypeTitle;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgTypeTime() {
        return msgTypeTime;
    }

    public void setMsgTypeTime(String msgTypeTime) {
        this.msgTypeTime = msgTypeTime;
    }
}
