/*
 * Subclasses Gson's TypeToken to capture ArrayList<Address> at runtime for
 * AddressListResponseListener's deserialization.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.Address;

import java.util.ArrayList;

class AddressListTypeToken extends TypeToken<ArrayList<Address>> {
	final AddressListResponseListener outer;

	AddressListTypeToken(AddressListResponseListener outer) {
		this.outer = outer;
	}
}
