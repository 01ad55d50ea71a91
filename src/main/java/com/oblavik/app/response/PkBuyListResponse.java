package com.oblavik.app.response;

import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PKUser;
import java.util.List;

/**
 * A page of a PK period's buy list with its match counts.
 */
public class PkBuyListResponse {
	List<PKUser> list;
	MatchInfo matchInfo;

	public List<PKUser> getList() {
		return list;
	}

	public MatchInfo getMatchInfo() {
		return matchInfo;
	}
}
