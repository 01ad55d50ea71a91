/*
 * Serializable bean that describes one purchased goods entry in a period: the goods, the buyer and
 * winner, code sales figures and timing. Each field is package-private and has a getter and setter
 * that do no validation or conversion. Most values, including counts, prices and progress, are
 * strings; only limit_num, status, left_time and buy_unit are ints.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class MyBuyRecord implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances loadable while the fields stay
     * compatible; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
	 *
	 * 我的所有商品
	 */

	String user_name;//中奖用户名称
	String user_home_id;//邀请码
	String uid;
	String user_avatar;//用户头像
	String user_addr;//用户区域
	String user_buy_num;//用户购买数量
	String user_buy_time;//中奖者购买时间
	/**
	 * product_id and goods_id are independent fields, and nothing here keeps them equal.
	 */
	String product_id;//商品ID
	/**
	 * period_id, period_number and period_no are three separate fields; setting one never updates
	 * the others.
	 */
	String period_id;//期号id
	String goods_id;//商品ID
	String goods_brief;//商品简介
	String goods_catid;//商品分类ID

	String goods_picture;//商品图片

	String goods_name;//商品名称


	String price;//商品价格
	String start_time;//开始时间
	String  end_time;//结束时间
	String goods_info;//商品内容
	String lucky_code;//中奖号码
	/**
	 * The int fields default to 0 when they are never set, while the string fields default to
	 * null.
	 */
	int limit_num;
	String period_number;//期号
	int status;


	/**
	 * code_sales, progress, left_num, code_quantity and code_price are all strings, so any
	 * arithmetic such as remaining codes means parsing them first; nothing here keeps them
	 * consistent with one another.
	 */
	String  code_sales;//已售码数

	String   progress    ;//进度(百分比)
	String   left_num    ;//剩余X件
	String   code_quantity    ;//总码数
	String   code_price    ;//码单价
	int  left_time    ;//揭晓剩余时间
	int buy_unit;//起购数量
    String raff_time;//揭晓时间
    /**
     * Kept apart from user_buy_num, so the two counts can differ for the same record.
     */
    String lucky_user_buy_num;//中奖者用户购买数量
    String period_no;//期号
   /**
    * Accessors pass values through unchanged, including null strings, so callers handle absent
    * data themselves.
    */
   public String getPeriod_no() {
        return period_no;
    }

    public void setPeriod_no(String period_no) {
        this.period_no = period_no;
    }

    public String getLucky_user_buy_num() {
        return lucky_user_buy_num;
    }

    public void setLucky_user_buy_num(String lucky_user_buy_num) {
        this.lucky_user_buy_num = lucky_user_buy_num;
    }

    public int getBuy_unit() {
		return buy_unit;
	}

	public void setBuy_unit(int buy_unit) {
		this.buy_unit = buy_unit;
	}

	public int getLeft_time() {
		return left_time;
	}
	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}

	public String getGoods_picture() {
		return goods_picture;
	}
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getPeriod_number() {
		return period_number;
	}
	public void setPeriod_number(String period_number) {
		this.period_number = period_number;
	}
	public int getLimit_num() {
		return limit_num;
	}
	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCode_sales() {
		return code_sales;
	}
	public void setCode_sales(String code_sales) {
		this.code_sales = code_sales;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getLeft_num() {
		return left_num;
	}
	public void setLeft_num(String left_num) {
		this.left_num = left_num;
	}
	public String getCode_quantity() {
		return code_quantity;
	}
	public void setCode_quantity(String code_quantity) {
		this.code_quantity = code_quantity;
	}
	public String getCode_price() {
		return code_price;
	}
	public void setCode_price(String code_price) {
		this.code_price = code_price;
	}
	public String getUser_buy_num() {
		return user_buy_num;
	}
	public void setUser_buy_num(String user_buy_num) {
		this.user_buy_num = user_buy_num;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getPeriod_id() {
		return period_id;
	}
	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}
	public String getUser_buy_time() {
		return user_buy_time;
	}
	public void setUser_buy_time(String user_buy_time) {
		this.user_buy_time = user_buy_time;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public String getGoods_catid() {
		return goods_catid;
	}
	public void setGoods_catid(String goods_catid) {
		this.goods_catid = goods_catid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getGoods_info() {
		return goods_info;
	}
	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}
	public String getLucky_code() {
		return lucky_code;
	}
	public void setLucky_code(String lucky_code) {
		this.lucky_code = lucky_code;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_home_id() {
		return user_home_id;
	}
	public void setUser_home_id(String user_home_id) {
		this.user_home_id = user_home_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getUser_addr() {
		return user_addr;
	}
	public void setUser_addr(String user_addr) {
		this.user_addr = user_addr;
	}

    public String getRaff_time() {
        return raff_time;
    }

    public void setRaff_time(String raff_time) {
        this.raff_time = raff_time;
    }
}
