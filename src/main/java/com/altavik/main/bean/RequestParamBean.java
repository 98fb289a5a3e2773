/*
 * Holds query and paging values for a request as Strings, alongside the key names used for them.
 * Unlike OrderInfo or PaymentInfo, it does not implement Serializable. It does no paging
 * arithmetic: start, pageSize and pageNum are stored independently, and the caller must keep them
 * consistent.
 */
package com.altavik.main.bean;

/**
 * Of the keys, only q, pageSize, pageChange, start, _t and pageNum have fields; token, sort, type
 * and sellPrice are names only.
 */
public class RequestParamBean {
    /**
     * 查询条件
     */
    public static final String REQUESTPARAMBEAN_COLUMN_Q = "q";
    /**
     * 页大小
     */
    public static final String REQUESTPARAMBEAN_COLUMN_PAGESIZE = "pageSize";

    public static final String REQUESTPARAMBEAN_COLUMN_PAGECHANGE = "pageChange";
    /**
     * 开始条数
     */
    public static final String REQUESTPARAMBEAN_COLUMN_START = "start";
    /**
     * 当前时间毫秒数
     */
    public static final String REQUESTPARAMBEAN_COLUMN_T = "_t";
    /**
     * token
     */
    public static final String REQUESTPARAMBEAN_COLUMN_TOKEN = "token";
    /**
     * 页码 第几页
     */
    public static final String REQUESTPARAMBEAN_COLUMN_PAGENUM = "pageNum";
    /**
     * 排序方式
     */
    public static final String REQUESTPARAMBEAN_COLUMN_SORT = "sort";
    /**
     * 类型
     */
    public static final String REQUESTPARAMBEAN_COLUMN_TYPE = "type";

    public static final String REQUESTPARAMBEAN_COLUMN_SELLPRICE = "sellPrice";


    private String q;
    private String pageSize;
    private String pageChange;
    private String start;
    /**
     * The field, the constructor parameter t and the accessors get_t and set_t all refer to this
     * value, and its key "_t" keeps the underscore.
     */
    private String _t;
    private String pageNum;

    public RequestParamBean() {
    }

    /**
     * The five-argument form leaves pageNum null; the six-argument form below also sets it.
     */
    public RequestParamBean(String q, String pageSize, String pageChange, String start, String t) {
        this.q = q;
        this.pageSize = pageSize;
        this.pageChange = pageChange;
        this.start = start;
        this._t = t;
    }

    public RequestParamBean(String q, String pageSize, String pageChange, String start, String t, String pageNum) {
        this.q = q;
        this.pageSize = pageSize;
        this.pageChange = pageChange;
        this.start = start;
        this._t = t;
        this.pageNum = pageNum;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageChange() {
        return pageChange;
    }

    public void setPageChange(String pageChange) {
        this.pageChange = pageChange;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * Because the accessor names keep the underscore, JavaBeans introspection sees this property
     * as _t.
     */
    public String get_t() {
        return _t;
    }

    public void set_t(String t) {
        this._t = t;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
