package com.oblavik.app.bean;

public class OperatorsBean {
    /**
     * The type number is stored as a string, not an int.
     */
    public String type;//运营商类型编号
    public String name;//运营商名称
    public String icon;//运营商图标
}
