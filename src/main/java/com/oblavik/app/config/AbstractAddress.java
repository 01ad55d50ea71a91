/*
 * Base for the per-channel virtual address handlers: each request method writes the stored login
 * token into the caller's parameter map and forwards the call to an IInfo backed by InfoImpl.
 * Subclasses add their channel's "type" entry before calling up and supply the prompt strings. The
 * map is changed in place, so keys set here replace any the caller put under the same names.
 */
package com.oblavik.app.config;

import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.db.SystemPreferences;

import java.util.Map;

public abstract class AbstractAddress {
    /**
     * Each address object creates its own InfoImpl; nothing here shares it between instances.
     */
    private final IInfo info = new InfoImpl();

    /**
     * 获取虚拟地址列表
     */
    public void getAddressList(Map<String, String> params, IHttpResult callback) {
        params.put("page", "1");//前端给默认传page为1，perpage为n（很大的值）就行
        params.put("perpage", String.valueOf(Integer.MAX_VALUE));
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        info.getVirtualAdrs(params, callback);
    }

    public void editAddress(Map<String, String> params, IHttpResult callback) {
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        info.addVirtualAddress(params, callback);
    }

    public void deleteAddress(Map<String, String> params, IHttpResult callback) {
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        info.deleteVirtualAddress(params, callback);
    }

    /**
     * 获取之前的字符，
     * 例：选择支付宝账号
     * 例：选择手机充值账号
     *
     * @return choice string
     */
    public abstract String getChooseAddressText(int goodType);

    /**
     * 获取之前的字符，
     * 例：添加支付宝账号
     * 例：添加手机号码
     *
     * @return add string
     */
    public abstract String getAddAddressText(int goodType);

    /**
     * 获取之前的字符，
     * 例：尚未提交支付宝账号
     * 例：尚未提交手机号码
     *
     * @return none string
     */
    public abstract String getEmptyAddressText(int goodType);

    public abstract String getServerType();
}
