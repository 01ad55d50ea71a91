/*
 * Holds one shared list of Address entries for the whole process and answers whether a given
 * account is already in it, filtered by entry type. The instance is created eagerly when the class
 * loads and is reached through getInstance. Callers must store a list with setAddresses before the
 * lookups can find anything.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.bean.Address;
import com.oblavik.app.utils.CommonUtil;

import java.util.List;

public class AddressData {
	/**
	 * Created when the class initialises, so getInstance never returns null and needs no locking.
	 */
	private static AddressData instance = new AddressData();
	
	/**
	 * Stays null until setAddresses is called; the lookups guard against that through
	 * CommonUtil.isEmpty.
	 */
	private List<Address> addresses;

	public static AddressData getInstance() {
		return instance;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	public List<Address> getAddresses() {
		return addresses;
	}
	
	/**
	 * Matches only entries whose type equals "dh" exactly. The account must be non-null whenever
	 * the list has entries, because account.equals is called on it.
	 */
	public boolean isContainMobile(final String account){
		if(!CommonUtil.isEmpty(addresses)){
			for (Address address : addresses) {
				if("dh".equals(address.type)){
					if(account.equals(address.account))
						return true;
				}
			}
		}
		// Reached when the list is empty or unset, or when no entry of that type has this account.
		return false;
	}
	
	public boolean isContainALipayAccout(final String account){
		if(!CommonUtil.isEmpty(addresses)){
			for (Address address : addresses) {
				if("tb".equals(address.type)){
					if(account.equals(address.account))
						return true;
				}
			}
		}
		return false;
	}
	
	public boolean isContainQQ(final String account){
		if(!CommonUtil.isEmpty(addresses)){
			for (Address address : addresses) {
				if("qb".equals(address.type)){
					if(account.equals(address.account))
						return true;
				}
			}
		}
		return false;
	}
}
