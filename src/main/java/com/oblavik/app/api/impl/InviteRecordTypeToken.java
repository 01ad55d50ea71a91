/*
 * Gson TypeToken subclass capturing ArrayList<InviteRecord> for InviteRecordResponseListener,
 * which passes itself as outer.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.InviteRecord;

import java.util.ArrayList;

class InviteRecordTypeToken extends TypeToken<ArrayList<InviteRecord>> {
	final InviteRecordResponseListener outer;

	InviteRecordTypeToken(InviteRecordResponseListener outer) {
		this.outer = outer;
	}
}
