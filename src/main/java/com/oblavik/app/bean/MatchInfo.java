package com.oblavik.app.bean;

/**
 * Match counts of a PK period's buy list.
 */
public class MatchInfo {
	public int succ;
	public int wait;
	public int bigNum;
	public int smallNum;
}
