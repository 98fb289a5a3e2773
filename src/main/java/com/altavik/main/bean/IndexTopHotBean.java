/*
 * Models one entry of the home page's hot-sales area: an id, picture, name, display title, link
 * code, sort number, category id set and a LinkUrlParam for the link. It is a plain holder. Values
 * are set through the constructors or setters and read back unchanged, and the trailing constants
 * name the matching keys.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * @类功能描述:首页热销区 数据模型
 */

public class IndexTopHotBean implements Serializable {
    //主键id
    private String id;
    //图片URL
    private String picUrl;
    //    名称
    private String name;
    //    标题 用来显示的
    private String title;
    /**
     * 链接标示：1： 推广
     */
    private String linkUrl;
    //    排序码
    private String sortNum;
    //    分类id 集合
    private String typeIds;
    //    链接对象
    private LinkUrlParam linkUrlParam;


    /**
     * Unlike GoodsTotalType, this class gives linkUrlParam no initializer. After this constructor,
     * getLinkUrlParam returns null until setLinkUrlParam is called.
     */
    public IndexTopHotBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(final String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * May return null; see the no-argument constructor.
     */
    public LinkUrlParam getLinkUrlParam() {
        return linkUrlParam;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(final String typeIds) {
        this.typeIds = typeIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setLinkUrlParam(final LinkUrlParam linkUrlParam) {
        this.linkUrlParam = linkUrlParam;
    }

    /**
     * Takes title after typeIds and linkUrlParam last. This order matches neither the fields nor
     * GoodsTotalType's constructor, which puts picUrl fourth. Each argument, null included, is
     * stored as given.
     */
    public IndexTopHotBean(final String id, final String picUrl, final String name,
                           final String linkUrl, final String sortNum,
                           final String typeIds, final String title, final LinkUrlParam linkUrlParam) {
        super();
        this.id = id;
        this.picUrl = picUrl;
        this.name = name;
        this.linkUrl = linkUrl;
        this.sortNum = sortNum;
        this.typeIds = typeIds;
        this.title = title;
        this.linkUrlParam = linkUrlParam;
    }

    /**
     * Prints every field. A null linkUrlParam prints as null; otherwise its own toString is used.
     */
    @Override
    public String toString() {
        return "IndexTopHotBean{" +
                "id='" + id + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", name='" + name + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", sortNum='" + sortNum + '\'' +
                ", typeIds='" + typeIds + '\'' +
                ", title='" + title + '\'' +
                ", linkUrlParam=" + linkUrlParam +
                '}';
    }

    /**
     * The first constant equals the class's simple name; no key exists for linkUrlParam.
     */
    public static final String INDEXTOPHOTBEAN_PARCELABLE_EXTRA_NAME = "IndexTopHotBean";
    //主键id
    public static final String INDEXTOPHOTBEAN_COLUMN_ID = "id";
    //图片URL
    public static final String INDEXTOPHOTBEAN_COLUMN_PICURL = "picUrl";
    //    名称
    public static final String INDEXTOPHOTBEAN_COLUMN_NAME = "name";
    /**
     * 链接标示：1： 推广
     */
    public static final String INDEXTOPHOTBEAN_COLUMN_LINKURL = "linkUrl";
    //    排序码
    public static final String INDEXTOPHOTBEAN_COLUMN_SORTNUM = "sortNum";
    //    分类id 集合
    public static final String INDEXTOPHOTBEAN_COLUMN_TYPEIDS = "typeIds";

    /**
     * Key for the display title, kept apart from the name key above.
     */
    public static final String INDEXTOPHOTBEAN_COLUMN_TITLE = "title";

}
