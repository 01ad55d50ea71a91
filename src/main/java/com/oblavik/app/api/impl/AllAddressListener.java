/*
 * Deserializes the full address response with Gson and merges its goods and virtual lists. It
 * stores the merged list in AddressData and sends what AddressData returns to the callback as
 * "allAdrs" under tag 1.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.AllAddress;

import java.util.ArrayList;
import java.util.HashMap;

class AllAddressListener implements Response.Listener {
    final InfoImpl api;
    final IHttpResult callback;

    AllAddressListener(InfoImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseAllAddressResponse((String)response);
    }

    public void parseAllAddressResponse(String response) {
        HashMap map = new HashMap();
        // An empty or null body skips parsing, and the callback receives an empty map.
        if(!TextUtils.isEmpty(response)) {
            AllAddress allAddress = (AllAddress)(new Gson()).fromJson(response, AllAddress.class);
            ArrayList addresses = new ArrayList();
            // Goods addresses are added first and virtual ones after them, which fixes their order
            // in the stored list.
            addresses.addAll(allAddress.getGoods().getList());
            addresses.addAll(allAddress.getVirtual().getList());
            AddressData.getInstance().setAddresses(addresses);
            map.put("allAdrs", AddressData.getInstance().getAddresses());
        }

        this.callback.result(true, 1, map);
    }
}
