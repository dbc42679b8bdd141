package com.syronix.india.model.entity;

/**
 * Body of the mobile login call: area code plus number, and the MD5 of the password.
 */
public class LoginInfo {
    public String mobile;
    public String pwd;

    public LoginInfo(String mobile, String pwd) {
        this.mobile = mobile;
        this.pwd = pwd;
    }
}
