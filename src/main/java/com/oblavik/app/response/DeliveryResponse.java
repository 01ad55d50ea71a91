/*
 * Trace entries, each pairing a time string with a context string; getData gives null when no list
 * was set.
 */
package com.oblavik.app.response;

import java.util.List;

/**
 * The trace of a parcel.
 */
public class DeliveryResponse {
	List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		String time;
		String context;

		public String getTime() {
			return time;
		}

		public String getContext() {
			return context;
		}
	}
}
