/*
 * Holds a user id, phone number, security code and message code as a serializable value, filled by
 * one of three constructors or by setters.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * The userName key has no field in this class; the other four key texts equal field names.
 */
public class PhoneCodeInfo implements Serializable
{
    public static final String PHONECODEINFO_EXTRA_PARCELABLE_NAME = "PhoneCodeInfo";

    /**
     * userId
     */
    public static final String PHONECODEINFO_COLUMN_USERID = "userId";

    /**
     * userName
     */
    public static final String PHONECODEINFO_COLUMN_USERNAME = "userName";

    /**
     * phoneNumber
     */
    public static final String PHONECODEINFO_COLUMN_PHONENUMBER = "phoneNumber";

    /**
     * securityCode
     */
    public static final String PHONECODEINFO_COLUMN_SECURITYCODE = "securityCode";

    /**
     * messageCode
     */
    public static final String PHONECODEINFO_COLUMN_MESSAGECODE = "messageCode";

    private String userId;
    private String phoneNumber;
    /**
     * Held as plain text and returned unchanged by its getter.
     */
    private String securityCode;
    private String messageCode;

    /**
     * Leaves all four fields null.
     */
    public PhoneCodeInfo()
    {

    }

    /**
     * Sets three fields and leaves messageCode null, so getMessageCode returns null until
     * setMessageCode or the four-argument constructor supplies it.
     */
    public PhoneCodeInfo(String userId, String phoneNumber, String securityCode)
    {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.securityCode = securityCode;
    }

    /**
     * Same as the three-argument form, plus messageCode.
     */
    public PhoneCodeInfo(String userId, String phoneNumber, String securityCode, String messageCode)
    {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.securityCode = securityCode;
        this.messageCode = messageCode;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }
}
