package com.oblavik.app.bean;

import java.util.List;

/**
 * One page of delivery messages as /app/delivery-msg-list answers it.
 */
public class DeliverMsg {
	List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	/**
	 * One delivery message. type "1" is a JD card delivery; the others are parcels.
	 */
	public static class ListBean {
		String id;
		String type;
		String goodsName;
		String periodNumber;
		String orderNumber;
		String picture;
		String create_time;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getPeriodNumber() {
			return periodNumber;
		}

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getPicture() {
			return picture;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
