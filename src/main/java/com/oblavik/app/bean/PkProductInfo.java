/*
 * A PK product's name, picture and price with a nested current period. The nested period carries
 * its own id, number, price and left_time; the two price fields are separate and nothing here
 * keeps them equal.
 */
package com.oblavik.app.bean;

/**
 * A PK product with its current period.
 */
public class PkProductInfo {
	String name;
	String picture;
	String price;
	PeriodInfoBean periodInfo;

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrice() {
		return price;
	}

	public PeriodInfoBean getPeriodInfo() {
		return periodInfo;
	}

	public static class PeriodInfoBean {
		String id;
		String period_no;
		String price;
		long left_time;

		public String getId() {
			return id;
		}

		public String getPeriod_no() {
			return period_no;
		}

		public String getPrice() {
			return price;
		}

		public long getLeft_time() {
			return left_time;
		}
	}
}
