/*
 * Address handler for the Alipay channel: it tags every list, edit and delete request with
 * SERVER_TYPE_ALI under "type" before the base class adds the token and sends it. Its prompt
 * strings are fixed and ignore goodType.
 */
package com.oblavik.app.config;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.ResourceUtils;

import java.util.Map;

public class AlipayAddress extends AbstractAddress {
    @Override
    public String getServerType() {
        return Constant.SERVER_TYPE_ALI;
    }

    @Override
    public String getChooseAddressText(int goodType) {
        return ResourceUtils.getString(R.string.address_choice_ali_wx);
    }

    @Override
    public String getAddAddressText(int goodType) {
        return ResourceUtils.getString(R.string.address_add_ali_wx);
    }

    @Override
    public String getEmptyAddressText(int goodType) {
        return ResourceUtils.getString(R.string.address_none_ali_wx);
    }

    /**
     * Adds the type before delegating, because the base request does not set it; the caller's map
     * keeps this entry afterwards.
     */
    @Override
    public void getAddressList(Map<String, String> params, IHttpResult callback) {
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
