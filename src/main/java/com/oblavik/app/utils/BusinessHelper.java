/*
 * Maps account types to display strings from resources. Type 0 picks the alipay resources, 1 the
 * qq, 2 the phone and 3 the wx ones; any other type yields null. Also checks a QQ number's format
 * and turns a PK result code into its label.
 */
package com.oblavik.app.utils;

import com.oblavik.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusinessHelper {


    public static boolean isQQ(String qq) {
        // Accepts five to twelve digits and nothing else: "12345" passes, while "1234" and "12a45"
        // fail. A null argument throws from matcher.
        Pattern pattern = Pattern.compile("^\\d{5,12}$");
        Matcher matcher = pattern.matcher(qq);
        return matcher.matches();
    }

    /*
    * 获取增加账户标题
    * */
    public static String getAddAccoutTitle(int accountType) {
        String title = null;
        switch (accountType) {
            case 1:
                title = ResourceUtils.getString(R.string.account_add_title_qq);
                break;
            case 0:
                title = ResourceUtils.getString(R.string.account_add_title_alipay);
                break;
            case 2:
                title = ResourceUtils.getString(R.string.account_add_title_phone);
                break;
            case 3:
                title = ResourceUtils.getString(R.string.account_add_title_wx);
                break;
        }
        return title;
    }
 /*
    * 获取编辑账户标题
    * */

    public static String getEditAccoutTitle(int accountType) {
        String title = null;
        switch (accountType) {
            case 1:
                title = ResourceUtils.getString(R.string.account_edit_title_qq);
                break;
            case 0:
                title = ResourceUtils.getString(R.string.account_edit_title_alipay);
                break;
            case 2:
                title = ResourceUtils.getString(R.string.account_edit_title_phone);
                break;
            case 3:
                title = ResourceUtils.getString(R.string.account_add_title_wx);
                break;
        }
        return title;
    }

    /*
    * 获取账户
    * */
    public static String getAccountText(int accountType) {
        String account = null;
        switch (accountType) {
            case 1:
                account = ResourceUtils.getString(R.string.account_qq);
                break;
            case 0:
                account = ResourceUtils.getString(R.string.account_alipay);
                break;
            case 2:
                account = ResourceUtils.getString(R.string.account_phone);
                break;
            case 3:
                account = ResourceUtils.getString(R.string.account_wx);
                break;
        }
        return account;
    }
    /*
     * 获取账户提示
     * */
    public static String getAccountHint(int accountType) {
        // Only types 0 to 2 have a hint; type 3, like any unknown type, returns null.
        String hint = null;
        switch (accountType) {
            case 1:
                hint = ResourceUtils.getString(R.string.hint_qq);
                break;
            case 0:
                hint = ResourceUtils.getString(R.string.hint_alipay);
                break;
            case 2:
                hint = ResourceUtils.getString(R.string.hint_phone);
                break;
        }
        return hint;
    }

    /*
    * 获取PK赛结果
    * */
    public static String getPkResultText(String result){
        // "1" gives 大 (big) and "2" gives 小 (small). Anything else, null included, keeps 未知
        // (unknown), since equals is called on the literals.
        String resultStr = "未知";
        if("1".equals(result)){
            resultStr="大";
        }else if("2".equals(result)){
            resultStr="小";
        }
        return resultStr;
    }
}
