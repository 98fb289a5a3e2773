/*
 * Describes one category or entry tile: its id, code, name, picture, sort number and title. It
 * also holds a numeric link code in linkUrl that selects what the entry opens, and a LinkUrlParam
 * with that link's parameters. Values go in through either constructor or the setters and come out
 * unchanged through the getters. The constants at the end give matching key names.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class GoodsTotalType implements Serializable {

    //主键id
    private String id;

    //分类编码
    private String code;
    //分类名称
    private String name;
    //图片地址
    private String picUrl;
    //排序码
    private String sortNum;
    /**
     * 链接标示：1： 推广 ，2：促销，3：频道,4:分类，5：商品，6：爱分销
     * 7：爱创客 8：活动 ,9 ：ICON,10 ：领取会员
     * 11：搜索，12：优惠券',claimFlag：1有优惠券，-1：没有优惠券）',
     * 13:粉丝团  '14:晒单',15:任务中心 '16:我的收藏',17: 每日赚钱
     * 18: 邀请朋友
     */
    private String linkUrl;
    //    参数对象
    private LinkUrlParam linkUrlParam = new LinkUrlParam();
    //商品服务类型 ids   例如： ,2,3  以,开头结尾
    private String typeIds;
    //标题
    private String title;

    /**
     * linkUrlParam keeps its field initializer here, so an instance built this way starts with an
     * empty LinkUrlParam rather than null.
     */
    public GoodsTotalType() {
    }

    /**
     * Arguments come in a different order from the fields, with linkUrlParam last. The given
     * linkUrlParam replaces the initial one, so passing null leaves getLinkUrlParam returning
     * null.
     */
    public GoodsTotalType(final String id, final String code,
                          final String name, final String picUrl, final String sortNum,
                          final String linkUrl, final String typeIds, final String title,
                          final LinkUrlParam linkUrlParam) {
        super();
        this.id = id;
        this.code = code;
        this.name = name;
        this.picUrl = picUrl;
        this.sortNum = sortNum;
        this.linkUrl = linkUrl;
        this.typeIds = typeIds;
        this.title = title;
        this.linkUrlParam = linkUrlParam;
    }


    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * sortNum is a string, so sorting on it as text puts "10" before "9"; compare it as a number
     * where order matters.
     */
    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(final String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Returns the link code exactly as stored; mapping a code to what it opens is left to callers.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public LinkUrlParam getLinkUrlParam() {
        return linkUrlParam;
    }

    /**
     * typeIds is returned exactly as stored; the leading and trailing commas described on the
     * field are neither added nor removed here.
     */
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
     * No key constant exists for linkUrlParam; this first constant is just the class's simple
     * name.
     */
    public static final String GOODSTOTALTYPE_PARCELABLE_EXTRA_NAME = "GoodsTotalType";
    //主键id
    public static final String GOODSTOTALTYPE_COLUMN_ID = "id";
    //分类编码
    public static final String GOODSTOTALTYPE_COLUMN_CODE = "code";
    //分类名称
    public static final String GOODSTOTALTYPE_COLUMN_NAME = "name";
    //图片地址
    public static final String GOODSTOTALTYPE_COLUMN_PICURL = "picUrl";
    //排序码
    public static final String GOODSTOTALTYPE_COLUMN_SORTNUM = "sortNum";
    //链接标示
    public static final String GOODSTOTALTYPE_COLUMN_LINKURL = "linkUrl";
    //商品服务类型 ids   例如： ,2,3  以,开头结尾
    public static final String GOODSTOTALTYPE_COLUMN_TYPEIDS = "typeIds";
    //标题
    public static final String GOODSTOTALTYPE_COLUMN_TITLE = "title";


}
