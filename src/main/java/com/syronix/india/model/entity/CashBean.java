package com.syronix.india.model.entity;

/**
 * Body of a withdrawal; account_type 1 needs account_address, 2 does not.
 */
public class CashBean {
    public String real_name;
    public String account_id;
    public String account_name;
    public String account_address;
    public long amount;
    public int account_type;
}
