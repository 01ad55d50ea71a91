/*
 * Sorts Address objects by the view type that the owning AddressListAdapter assigns to each one,
 * in ascending order, so addresses of the same type end up grouped together.
 */
package com.oblavik.app.adapter;

import com.oblavik.app.bean.Address;

import java.util.Comparator;

class AddressComparator implements Comparator {
    final AddressListAdapter adapter;

    AddressComparator(AddressListAdapter adapter){
        this.adapter = adapter;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        Address address1 = (Address) lhs;
        Address address2 = (Address) rhs;
        return compareAddresses(address1, address2);
    }

    public int compareAddresses(Address address1, Address address2) {
        // The subtraction gives a negative, zero or positive result. For example, types 0 and 2
        // give -2, which puts the first address earlier.
        return adapter.getAddressViewType(address1) - adapter.getAddressViewType(address2);
    }
}
