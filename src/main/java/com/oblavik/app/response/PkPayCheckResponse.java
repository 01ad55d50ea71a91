package com.oblavik.app.response;

/**
 * data字段
 */
public class PkPayCheckResponse {

	/**
	 * Public fields with no accessors; each count stays 0 until assigned.
	 */
	public int code;
	public int buy_nums;//今日pk赛购买数
	public int wait_num;//pk 赛等待匹配对手数
	public int match_num;//pk赛已匹配数

}
