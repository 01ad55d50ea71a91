/*
 * Stores one period of a goods item as loose, mutable fields: identifiers, goods description and
 * pictures, user fields, times, price, sales, progress and remaining counts. Every value is stored
 * and returned as given, with no parsing or validation. Numeric-looking text such as price or
 * progress stays a String, while buy_unit, limit_num, status, period_number and left_num are ints
 * that default to 0. Several names overlap those in PublishPeriodInfo and RaffleGoods but have
 * different types, which matters when copying values between them.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class PeriodInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a getter exists for period_no, so code outside the package cannot assign it through
	 * this class. It stays null unless same-package code writes the field directly or
	 * deserialization restores it.
	 */
	String period_no;
	public String getPeriod_no() {
		return period_no;
	}
	int buy_unit;
	public int getBuy_unit() {
		return buy_unit;
	}
	public void setBuy_unit(int buy_unit) {
		this.buy_unit = buy_unit;
	}

	int limit_num;
	public int getLimit_num() {
		return limit_num;
	}
	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}

	/**
	 * The current period number is kept as a String here, while period_number below is an int, and
	 * the class never relates the two.
	 */
	String cur_period_num;

	public String getCur_period_num() {
		return cur_period_num;
	}

	public void setCur_period_num(String cur_period_num) {
		this.cur_period_num = cur_period_num;
	}

	int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 用户id
	 */
	String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	String user_addr;

	public String getUser_addr() {
		return user_addr;
	}

	public void setUser_addr(String user_addr) {
		this.user_addr = user_addr;
	}

	String user_buy_time;

	public String getUser_buy_time() {
		return user_buy_time;
	}

	public void setUser_buy_time(String user_buy_time) {
		this.user_buy_time = user_buy_time;
	}

	/**
	 * left_time is a String in this class but an int in PublishPeriodInfo and RaffleGoods. Moving
	 * a value between them therefore needs parsing or formatting, and Integer.parseInt throws
	 * NumberFormatException on non-numeric text.
	 */
	String left_time;

	public String getLeft_time() {
		return left_time;
	}

	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}

	String goods_brief;

	public String getGoods_brief() {
		return goods_brief;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	String goods_catid;

	public String getGoods_catid() {
		return goods_catid;
	}

	public void setGoods_catid(String goods_catid) {
		this.goods_catid = goods_catid;
	}
	
	String end_time;

	public String getEnd_time() {
		return end_time;
	}
	
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	String goods_info;

	public String getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}
	
	String goods_picture;

	public String getGoods_picture() {
		return goods_picture;
	}

	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	String user_avatar;

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	
	

	String raff_time;

	public String getRaff_time() {
		return raff_time;
	}

	public void setRaff_time(String raff_time) {
		this.raff_time = raff_time;
	}
	
	String user_name;
	
	public String getUser_name() {
		return user_name;
	}
	
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	
		String user_home_id;
		
		public String getUser_home_id() {
			return user_home_id;
		}
		
		public void setUser_home_id(String user_home_id) {
			this.user_home_id = user_home_id;
		}
	
	
	
	String user_id;
	
	public String getUser_id() {
		return user_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
	String goods_id;
	
	public String getGoods_id() {
		return goods_id;
	}
	
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	
	String goods_name;
	
	public String getGoods_name() {
		return goods_name;
	}
	
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	
	
	/**
	 * period_id is likewise a String here but an int in PublishPeriodInfo and RaffleGoods.
	 */
	String period_id;
	
	public String getPeriod_id() {
		return period_id;
	}
	
	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}
	
	
	String lucky_code;
	
	public String getLucky_code() {
		return lucky_code;
	}
	
	public  void setLucky_code(String lucky_code) {
		this.lucky_code = lucky_code;
	}
	
	
	
	
	String user_buy_num;
	
	public String getUser_buy_num() {
		return user_buy_num;
	}
	
	public void setUser_buy_num(String user_buy_num) {
		this.user_buy_num = user_buy_num;
	}
	
	
		/**
		 * id, uid, user_id and product_id are separate fields, and setting one never updates
		 * another.
		 */
		String id;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
		
		
		String product_id;
		
		public String getProduct_id() {
			return product_id;
		}
		
		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}
		
		
		
		
		
		String table_id;

		public String getTable_id() {
			return table_id;
		}

		public void setTable_id(String table_id) {
			this.table_id = table_id;
		}
		
		
		int period_number;

		public int getPeriod_number() {
			return period_number;
		}

		public void setPeriod_number(int period_number) {
			this.period_number = period_number;
		}
		
		
		
		
		
		/**
		 * price, sales_num and progress are kept as text, so any arithmetic or ordering on them
		 * needs explicit parsing first.
		 */
		String price;

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
		
		
		
		String sales_num;

		public String getSales_num() {
			return sales_num;
		}

		public void setSales_num(String sales_num) {
			this.sales_num = sales_num;
		}
		
		
		String progress;

		public String getProgress() {
			return progress;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}
		
		
		
		
		/**
		 * left_num and period_number default to 0 when never set, so 0 cannot be told apart from
		 * an absent value.
		 */
		int left_num;

		public int getLeft_num() {
			return left_num;
		}

		public void setLeft_num(int left_num) {
			this.left_num = left_num;
		}
		
		
		String start_time;
		
		public String getStart_time() {
			return start_time;
		}
		
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		
		
}
