/*
 * Volley success listener that reads the "list" field of a JSON object body, deserializes it into
 * WithdrawalRecord items with Gson using WithdrawalRecordListToken, and reports them as "wList"
 * with code 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.WithdrawalRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawalRecordListListener implements Response.Listener<String> {
    final InviteImpl inviteImpl;
    final IHttpResult result;

    WithdrawalRecordListListener(InviteImpl inviteImpl, IHttpResult result) {
        this.inviteImpl = inviteImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parseWithdrawalRecords(response);
    }

    public void parseWithdrawalRecords(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            JSONObject jobj = new JSONObject(json);
            // A missing or null "list" leaves "wList" out of the map; malformed JSON is logged
            // and reported as a failure.
            if (!jobj.isNull("list")) {
                // getString returns the array as JSON text, which Gson re-parses using the generic
                // list type.
                String recordsStr = jobj.getString("list");
                ArrayList<WithdrawalRecord> recordList = (ArrayList) new Gson().fromJson(recordsStr, new WithdrawalRecordListToken(this).getType());
                resultMap.put("wList", recordList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.result.result(false, 1, "服务器繁忙，请重试！");
            // Return keeps the success call below from also firing after the failure.
            return;
        }
        // Code 1 is the same as on the failure path, so callers tell the cases apart by the
        // boolean, not by the code.
        this.result.result(true, 1, resultMap);
    }
}
