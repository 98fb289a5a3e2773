/*
 * Holds one cover picture's id, type, picture path and sort value as Strings with plain accessors.
 * It is Serializable for Java serialization.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * One shop cover picture, as read by ResponseParser.parseShopCovers.
 */
public class ShopCover implements Serializable {

    private String id;
    private String type;
    /**
     * Stored exactly as set; no host or prefix is added here.
     */
    private String picUrl;
    /**
     * Text, so numeric ordering needs a parse; as strings, "10" sorts before "9".
     */
    private String picSort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicSort() {
        return picSort;
    }

    public void setPicSort(String picSort) {
        this.picSort = picSort;
    }
}
