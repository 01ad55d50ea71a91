/*
 * Gson TypeToken subclass that captures ArrayList<WithdrawalRecord>, so that
 * WithdrawalRecordListListener can deserialize a generic list despite type erasure.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.WithdrawalRecord;

import java.util.ArrayList;

class WithdrawalRecordListToken extends TypeToken<ArrayList<WithdrawalRecord>> {
    final WithdrawalRecordListListener parent;

    WithdrawalRecordListToken(WithdrawalRecordListListener parent) {
        this.parent = parent;
    }

}
