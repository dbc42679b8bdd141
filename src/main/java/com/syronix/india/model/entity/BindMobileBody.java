/*
 * Request body for binding a phone number: the number and its verification code.
 */
package com.syronix.india.model.entity;

public class BindMobileBody {
    public String code;
    public String mobile;
}
