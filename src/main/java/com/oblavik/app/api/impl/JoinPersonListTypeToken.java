/*
 * Type token giving Gson the ArrayList<JoinPersonRecord> type needed to parse the participant list
 * into typed records.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.JoinPersonRecord;

import java.util.ArrayList;

class JoinPersonListTypeToken extends TypeToken<ArrayList<JoinPersonRecord>> {
	final JoinPersonListListener parent;

	JoinPersonListTypeToken(JoinPersonListListener parent) {
		this.parent = parent;
	}
}
