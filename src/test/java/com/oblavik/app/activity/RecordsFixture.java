package com.oblavik.app.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;

/** Test set-up for the record, order and address tests: fresh users and real buys on the stub server. */
final class RecordsFixture {

    private RecordsFixture() {
    }

    static JsonObject stub(String path) throws Exception {
        return JsonParser.parseString(AppDriver.stub(path)).getAsJsonObject();
    }

    /** Makes a fresh user on the server and logs in as that user through the app; returns the user id. */
    static String newUserLoggedIn() throws Exception {
        AppDriver.awaitServer();
        JsonObject u = stub("/stub/records/user");
        AppDriver.login(u.get("account").getAsString(), "123456");
        return u.get("id").getAsString();
    }

    /** Buys num codes ("all" for every code left) of the product's current period for the user. */
    static JsonObject buy(String user, String product, String num) throws Exception {
        return stub("/stub/records/buy?user=" + user + "&product=" + product + "&num=" + num);
    }

    /** The user wins a whole period of the product; returns the server's answer (period_id, order_id). */
    static JsonObject win(String user, String product) throws Exception {
        JsonObject w = stub("/stub/records/win?user=" + user + "&product=" + product);
        if (!user.equals(w.get("winner").getAsString())) {
            throw new IllegalStateException("not the winner: " + w);
        }
        return w;
    }
}
