/*
 * Holds one message category: type, title, type name, creation date and read count. All five are
 * Strings with getters, setters and a quoted-field toString. It is Serializable, so it can be
 * passed whole through Java serialization.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * One message category of the message tab, as read by ResponseParser.parseMessageSorts.
 */
public class MessageSort implements Serializable {

    private String type;
    private String title;
    private String typeName;
    /**
     * The date is kept as the text received; nothing here parses or formats it.
     */
    private String createDate;
    /**
     * A text count, so testing it against zero needs Integer.parseInt, which throws on null or
     * empty input.
     */
    private String readCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' in quotes, so this output cannot tell null from the text
        // "null".
        return "MessageSort{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", typeName='" + typeName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", readCount='" + readCount + '\'' +
                '}';
    }
}
