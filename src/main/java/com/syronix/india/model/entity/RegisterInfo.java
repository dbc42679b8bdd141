package com.syronix.india.model.entity;

/**
 * Body of the register, password reset and bind calls: SMS code, mobile, MD5 of the password.
 */
public class RegisterInfo {
    public String code;
    public String mobile;
    public String pwd;
}
