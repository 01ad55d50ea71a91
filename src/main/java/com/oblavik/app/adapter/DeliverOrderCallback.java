/*
 * Receives the order lookup response for a delivery message. It reads order_id from the JSON and
 * passes it, together with the id given at construction, to the adapter's gotoOrder.
 */
package com.oblavik.app.adapter;

import com.oblavik.app.utils.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeliverOrderCallback implements VolleyCallback{
    final DeliverMsgAdatper adapter;
    final String orderId;
    DeliverOrderCallback(DeliverMsgAdatper adapter,String orderId){
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(Object msg) {
        String response = (String) msg;
        handleOrderResponse(response);
    }

    @Override
    public void onFailure(String msg) {

    }

    public void handleOrderResponse(String response){
        try {
            JSONObject object = new JSONObject(response);
            // This local orderId comes from the response and shadows the field; this.orderId is
            // the value passed in.
            String orderId = object.getString("order_id");
            adapter.gotoOrder(orderId, this.orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
