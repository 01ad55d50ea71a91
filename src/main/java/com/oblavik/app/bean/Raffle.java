/*
 * Groups a time string, a maximum-seconds string and a list of RaffleGoods.
 */
package com.oblavik.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Raffle implements Serializable {
	private static final long serialVersionUID = 1L;

	String time;
	ArrayList<RaffleGoods> list;
	String maxSeconds;
	
	public String getMaxSeconds() {
		return maxSeconds;
	}
	
	public void setMaxSeconds(String maxSeconds) {
		this.maxSeconds = maxSeconds;
	}
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the stored list itself, so edits through it change this Raffle; it is null until
	 * setList is called.
	 */
	public ArrayList<RaffleGoods> getList() {
		return list;
	}

	public void setList(ArrayList<RaffleGoods> list) {
		this.list = list;
	}
}
