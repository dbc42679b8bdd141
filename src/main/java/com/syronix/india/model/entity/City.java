package com.syronix.india.model.entity;

/**
 * An entry of the city and area-code pickers.
 */
public class City {
    public String name;
    private String province;
    private String areacode;
    private int areacodenumber;
    private String pinyin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    /**
     * Number of digits of a local number under this area code.
     */
    public int getAreacodenumber() {
        return areacodenumber;
    }

    public void setAreacodenumber(int areacodenumber) {
        this.areacodenumber = areacodenumber;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
