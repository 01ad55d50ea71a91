/*
 * Address handler for the QQ channel: it puts SERVER_TYPE_QQ under "type" in the caller's map
 * before each list, edit or delete call reaches the base class. It returns the QQ prompt strings
 * regardless of goodType.
 */
package com.oblavik.app.config;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.ResourceUtils;

import java.util.Map;

public class QQAddress extends AbstractAddress {

    @Override
    public String getServerType() {
        return Constant.SERVER_TYPE_QQ;
    }

    @Override
    public String getChooseAddressText(int goodType) {
        return ResourceUtils.getString(R.string.address_choice_qq);
    }

    @Override
    public String getAddAddressText(int goodType) {
        return ResourceUtils.getString(R.string.address_add_qq);
    }

    @Override
    public String getEmptyAddressText(int goodType) {
        return ResourceUtils.getString(R.string.address_none_qq);
    }

    @Override
    public void getAddressList(Map<String, String> params, IHttpResult callback) {
        // The base getAddressList then overwrites page, perpage and token, but leaves this type
        // entry alone.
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
