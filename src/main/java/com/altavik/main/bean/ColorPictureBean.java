/*
 * Pairs a color ID with two picture strings for one product in a Serializable holder with setters
 * and a three-argument constructor. The three COLUMN constants repeat the field names as text, and
 * the PARCELABLE constant is a separate extra name.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class ColorPictureBean implements Serializable {

    public static final String COLORPICTURE_COLUMN_COMMOIDTYPICTURE = "commoidtyPicture";
    public static final String COLORPICTURE_COLUMN_COLORID = "colorId";
    public static final String COLORPICTURE_COLUMN_COLORPICTURE = "colorPicture";
    public static final String COLORPICTURE_PARCELABLE_EXTRA_NAME = "ColorPicture";

    private String commoidtyPicture; // 商品图标
    private String colorId; // 颜色ID
    private String colorPicture;  // 不同颜色的商品图片

    public ColorPictureBean(){}

    public String getCommoidtyPicture() {
        return commoidtyPicture;
    }

    public void setCommoidtyPicture(String commoidtyPicture) {
        this.commoidtyPicture = commoidtyPicture;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorPicture() {
        return colorPicture;
    }

    public void setColorPicture(String colorPicture) {
        this.colorPicture = colorPicture;
    }

    /**
     * Takes the values in field order, the same order in which the COLUMN constants are declared;
     * nothing is checked or copied.
     */
    public ColorPictureBean(String commoidtyPicture, String colorId, String colorPicture) {
        this.commoidtyPicture = commoidtyPicture;
        this.colorId = colorId;
        this.colorPicture = colorPicture;
    }
}
