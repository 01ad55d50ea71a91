/*
 * Holds four private int fields with get/set pairs, each defaulting to 0.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any member change
 * breaks reading previously serialized instances.
 */
public class PkResult implements Serializable {

	private int statu;

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	/**
	 *  剩余人数
	 */
	private int waitNum;

	public int getWaitNum() {
		return waitNum;
	}

	public void setWaitNum(int waitNum) {
		this.waitNum = waitNum;
	}

	/**
	 * 参与人数
	 */
	private int partinNum;

	public int getPartinNum() {
		return partinNum;
	}

	public void setPartinNum(int partinNum) {
		this.partinNum = partinNum;
	}

	/**
	 * 配对成功人数
	 */
	private int matchNum;
	
	public int getMatchNum() {
		return matchNum;
	}
	
	public void setMatchNum(int matchNum) {
		this.matchNum = matchNum;
	}
}
