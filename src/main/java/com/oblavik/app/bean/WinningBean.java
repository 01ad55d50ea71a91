/*
 * Holds one record in public fields with no accessors; price is a float, so decimal amounts may
 * not be exact.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class WinningBean implements Serializable
{
	public int product_id;
	public String name;
	public String start_time;
	public String end_time;
	public String period_id;
	public String period_number;
	public int order_id;
	public String user_buy_num;
	public String lucky_code;
	public String picture;
	public String intro;
	public String brief;
	public float price;
	public int brand_id;
	public int cat_id;
	public String create_time;
}
