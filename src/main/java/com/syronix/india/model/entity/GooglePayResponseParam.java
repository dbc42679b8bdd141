package com.syronix.india.model.entity;

/**
 * Body of the purchase check: code is the encrypted "orderId:purchaseToken".
 */
public class GooglePayResponseParam {
    private String code;
    private String mobile;
    private String pieType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPieType(String pieType) {
        this.pieType = pieType;
    }
}
