package com.oblavik.app.bean;

/**
 * One PK table: the buyer on the left and, once matched, the one on the right.
 */
public class PKUser {
	LeftBean left;
	RightBean right;

	public LeftBean getLeft() {
		return left;
	}

	public RightBean getRight() {
		return right;
	}

	/**
	 * The buyer in the left seat; an empty seat comes without user_id.
	 */
	public static class LeftBean {
		String user_id;
		String user_name;
		String user_avatar;
		String buy_time;
		String buy_ip;

		public String getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getUser_avatar() {
			return user_avatar;
		}

		public String getBuy_time() {
			return buy_time;
		}

		public String getBuy_ip() {
			return buy_ip;
		}

		/**
		 * True when no buyer sits here yet.
		 */
		public boolean isEmpty() {
			return user_id == null || user_id.length() == 0;
		}
	}

	/**
	 * The buyer in the right seat; an empty seat comes without user_id.
	 */
	public static class RightBean {
		String user_id;
		String user_name;
		String user_avatar;
		String buy_time;
		String buy_ip;

		public String getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getUser_avatar() {
			return user_avatar;
		}

		public String getBuy_time() {
			return buy_time;
		}

		public String getBuy_ip() {
			return buy_ip;
		}

		/**
		 * True when no buyer sits here yet.
		 */
		public boolean isEmpty() {
			return user_id == null || user_id.length() == 0;
		}
	}
}
