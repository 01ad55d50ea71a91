/*
 * Gson type token for ArrayList of LocalTyrant; as a subclass it keeps the element type for Gson
 * to decode the list with.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.LocalTyrant;

import java.util.ArrayList;

class RichListTypeToken extends TypeToken<ArrayList<LocalTyrant>> {
    final RichDetailResponseListener listener;

    RichListTypeToken(RichDetailResponseListener paramRichDetailResponseListener) {
        this.listener = paramRichDetailResponseListener;
    }
}
