package com.oblavik.app.response;

import com.oblavik.app.bean.PkRecord;
import java.util.List;

/**
 * A page of the user's PK records.
 */
public class PkRecordResponse {
	List<PkRecord> list;

	public List<PkRecord> getList() {
		return list;
	}
}
