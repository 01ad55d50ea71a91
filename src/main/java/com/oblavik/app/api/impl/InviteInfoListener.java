/*
 * Volley success listener that turns a JSON body into an Invite with Gson and passes it to the
 * stored IHttpResult under the key "invite", with code 5.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.Invite;

import java.util.HashMap;
import java.util.Map;

class InviteInfoListener implements Response.Listener<String> {
    final InviteImpl inviteImpl;
    final IHttpResult result;

    InviteInfoListener(InviteImpl inviteImpl, IHttpResult result) {
        this.inviteImpl = inviteImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parseInvite(response);
    }

    public void parseInvite(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // An empty or null body skips parsing, and the callback still fires with success and an
        // empty map.
        if (!TextUtils.isEmpty(json)) {
            // Every exception from Gson is swallowed, so malformed JSON also ends in success with
            // no "invite" entry, and callers must check for the key.
            try {
                Invite invite = new Gson().fromJson(json, Invite.class);
                resultMap.put("invite", invite);
            } catch (Exception e) {
            }
        }
        result.result(true, 5, resultMap);
    }
}
