/*
 * Gson TypeToken subclass that captures ArrayList<InviteRecord>, so that InviteRecordListListener
 * can deserialize a generic list despite type erasure.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.InviteRecord;

import java.util.ArrayList;

class InviteRecordListToken extends TypeToken<ArrayList<InviteRecord>> {
    final InviteRecordListListener parent;

    InviteRecordListToken(InviteRecordListListener parent) {
        this.parent = parent;
    }

}
