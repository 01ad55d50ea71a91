/*
 * Shared numeric and string codes for goods, address channels, server types and PK results, plus
 * one helper that maps a good type to its source.
 */
package com.oblavik.app.config;

public class Constant {
    public static final int SOURCE_COMMON = 0;
    public static final int SOURCE_PK = 1;

    /**
     * Only values strictly between 2000 and 3000 give SOURCE_PK; the 1001 to 1009 branch and every
     * other value, 1010 included, end as SOURCE_COMMON. Example: 2008 gives 1, 1005 gives 0, 3000
     * gives 0.
     */
    public static int getGoodSource(int goodType) {
        int sourceType = Constant.SOURCE_COMMON;
        if (Constant.GOOD_TYPE_THIRD_PLATFORM <= goodType
                && Constant.GOOD_TYPE_ZHICHONG_HUAFEI > goodType){
            sourceType = Constant.SOURCE_COMMON;
        }   else if (goodType > 2000 && goodType < 3000) {
            sourceType = Constant.SOURCE_PK;
        }
        return sourceType;
    }

    public static final int GOOD_TYPE_THIRD_PLATFORM = 1001;
    public static final int GOOD_TYPE_BUILD_STOWAGE = 1002;
    public static final int GOOD_TYPE_CARDMI_TEL = 1003;
    public static final int GOOD_TYPE_SUPPLIER_DELIVER = 1004;
    public static final int GOOD_TYPE_TAOBAO_CARD = 1005;
    public static final int GOOD_TYPE_DUIBA_QB = 1006;
    public static final int GOOD_TYPE_DUIBA_HUAFEI = 1007;
    public static final int GOOD_TYPE_CARDMI_JD = 1008;
    public static final int GOOD_TYPE_ZHICHONG_QB = 1009;
    public static final int GOOD_TYPE_ZHICHONG_HUAFEI = 1010;

    public static final int PK_GOOD_TYPE_CARDMI_JD = 2008;

    /**
     * Codes accepted by AddressFactory.newAddress; it has no case for VIR_ADDRESS_TYPE_WX.
     */
    public static final int VIR_ADDRESS_TYPE_ALI = 0;
    public static final int VIR_ADDRESS_TYPE_QQ = 1;
    public static final int VIR_ADDRESS_TYPE_PHONE = 2;
    public static final int VIR_ADDRESS_TYPE_WX = 3;

    /**
     * Sent as the "type" request parameter by the matching address handlers.
     */
    public static final String SERVER_TYPE_ALI = "tb"; //淘宝
    public static final String SERVER_TYPE_QQ = "qb";
    public static final String SERVER_TYPE_PHONE = "dh";

    public static final String PK_RESULT_BIG = "1";
    public static final String PK_RESULT_SMALL = "2";
}
