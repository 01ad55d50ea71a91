/*
 * Maps a VIR_ADDRESS_TYPE_* code to its address handler; any other code, VIR_ADDRESS_TYPE_WX
 * included, matches no case and yields null, so callers must check the result.
 */
package com.oblavik.app.config;

public class AddressFactory {

    public static AbstractAddress newAddress(int addressType) {
        AbstractAddress vir = null;
        switch (addressType) {
            case Constant.VIR_ADDRESS_TYPE_ALI:
                vir = new AlipayAddress();
                break;
            case Constant.VIR_ADDRESS_TYPE_QQ:
                vir = new QQAddress();
                break;
            case Constant.VIR_ADDRESS_TYPE_PHONE:
                vir = new PhoneAddress();
                break;
        }
        return vir;

    }


}
