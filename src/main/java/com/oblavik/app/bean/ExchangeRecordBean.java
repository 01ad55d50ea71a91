package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * 兑换记录
 */
public class ExchangeRecordBean implements Serializable{
    /**
     * Every field, including price, status and time, is held as a string.
     */
    public String id;
    public String face_price;//面值
    public String type;//类型
    public String type_name;//类型名称
    public String account;//账号
    public String status;//兑换状态
    public String status_name;//兑换状态名称
    public String time;//兑换时间
}
