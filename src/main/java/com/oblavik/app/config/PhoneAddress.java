/*
 * Address handler for the phone channel: requests carry SERVER_TYPE_PHONE as "type". The three
 * prompt methods pick JD card wording when goodType is PK_GOOD_TYPE_CARDMI_JD and phone wording
 * for every other value.
 */
package com.oblavik.app.config;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.ResourceUtils;

import java.util.Map;

public class PhoneAddress extends AbstractAddress {

    @Override
    public String getServerType() {
        return Constant.SERVER_TYPE_PHONE;
    }

    @Override
    public String getChooseAddressText(int goodType) {
        // Only the exact code 2008 switches the wording; the non-PK GOOD_TYPE_CARDMI_JD (1008)
        // still gets the phone text, while the request type stays "dh" in both cases.
        if (goodType == Constant.PK_GOOD_TYPE_CARDMI_JD) {
            return ResourceUtils.getString(R.string.address_choice_jdcard);
        } else {
            return ResourceUtils.getString(R.string.address_choice_phone);
        }
    }

    @Override
    public String getAddAddressText(int goodType) {
        if (goodType == Constant.PK_GOOD_TYPE_CARDMI_JD) {
            return ResourceUtils.getString(R.string.address_add_jdcard);
        } else {
            return ResourceUtils.getString(R.string.address_add_phone);
        }
    }

    @Override
    public String getEmptyAddressText(int goodType) {
        if (goodType == Constant.PK_GOOD_TYPE_CARDMI_JD) {
            return ResourceUtils.getString(R.string.address_none_jdcard);
        } else {
            return ResourceUtils.getString(R.string.address_none_phone);
        }
    }

    @Override
    public void getAddressList(Map<String, String> params, IHttpResult callback) {
        // Set before delegating, as the base request adds only the token and paging values.
        params.put("type", getServerType());
        super.getAddressList(params, callback);
    }

    @Override
    public void deleteAddress(Map<String, String> params, IHttpResult callback) {
        params.put("type", getServerType());
        super.deleteAddress(params, callback);
    }

    @Override
    public void editAddress(Map<String, String> params, IHttpResult callback) {
        params.put("type", getServerType());
        super.editAddress(params, callback);
    }

}
