/*
 * Gives Gson the full generic type ArrayList<MyAccountDetails>, captured from this subclass's type
 * argument, for AccountListListener's list parsing.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.MyAccountDetails;

import java.util.ArrayList;

/**
 * Recharge module:Account list type token
 *
 */
class AccountListTypeToken extends TypeToken<ArrayList<MyAccountDetails>> {
	final AccountListListener listener;
	
	AccountListTypeToken(AccountListListener listener) {
		this.listener = listener;
	}
}
