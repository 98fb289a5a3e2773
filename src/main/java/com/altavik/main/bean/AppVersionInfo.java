/*
 * Holds the description of one app version as six string properties, set either all at once
 * through the full constructor or one by one through the setters after the no-argument
 * constructor. The class is Serializable, so an instance can be written out whole with standard
 * Java serialization. No field is validated, so any of them may be null.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    /**
     * Each of these seven constants repeats a name from this class as literal text: first the
     * class's own simple name, then the six field names in declaration order. A key built from one
     * of them therefore lines up with the matching property.
     */
    public static final String APPVERSIONINFO_COLUMN_CLASSNAME = "AppVersionInfo";
    public static final String APPVERSIONINFO_COLUMN_ID = "id";
    public static final String APPVERSIONINFO_COLUMN_VERSIONNUM = "versionNum";
    public static final String APPVERSIONINFO_COLUMN_FLAG = "flag";
    public static final String APPVERSIONINFO_COLUMN_NEWVERSION = "newVersion";
    public static final String APPVERSIONINFO_COLUMN_TYPE = "type";
    public static final String APPVERSIONINFO_COLUMN_UPDATEADDR = "updateAddr";

    private String id;
    private String versionNum;
    private String flag;
    private String newVersion;
    private String type;
    private String updateAddr;

    public AppVersionInfo(){}

    public AppVersionInfo(String id, String versionNum, String flag, String newVersion, String type, String updateAddr) {
        this.id = id;
        this.versionNum = versionNum;
        this.flag = flag;
        this.newVersion = newVersion;
        this.type = type;
        this.updateAddr = updateAddr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateAddr() {
        return updateAddr;
    }

    public void setUpdateAddr(String updateAddr) {
        this.updateAddr = updateAddr;
    }
}
