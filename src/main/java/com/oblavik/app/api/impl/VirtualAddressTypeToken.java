/*
 * TypeToken subclass that captures ArrayList<VirtualAddress> so Gson can build typed elements. Its
 * listener field is only stored.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.VirtualAddress;

import java.util.ArrayList;

class VirtualAddressTypeToken extends TypeToken<ArrayList<VirtualAddress>> {
    final VirtualAddressListener listener;

    VirtualAddressTypeToken(VirtualAddressListener listener) {
        super();
        this.listener = listener;
    }
}
