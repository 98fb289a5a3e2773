package com.altavik.main.login;

/**
 * What the user entered to log in or register, handed to LoginRequester or RegisterRequester.
 * loginType is sent as the request's "type" ("2" for this app).
 */
public class LoginInfo {

    private String userName;
    private String password;
    private String deviceToken;
    private String verifyCode;
    private String loginType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
