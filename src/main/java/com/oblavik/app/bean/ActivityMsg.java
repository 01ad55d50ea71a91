package com.oblavik.app.bean;

import java.util.List;

/**
 * One page of activity notices as /app/activity-notice-list answers it.
 */
public class ActivityMsg {
	List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	/**
	 * One activity notice; the row opens link in a web page and reports id as viewed.
	 */
	public static class ListBean {
		String id;
		String title;
		String desc;
		String time;
		String picture;
		String link;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}

		public String getTime() {
			return time;
		}

		public String getPicture() {
			return picture;
		}

		public String getLink() {
			return link;
		}
	}
}
