/*
 * Runs the commission and balance screens through MoneyShareFlow, which creates users on the stub,
 * opens a screen, types into fields, clicks, and reads back the visible texts, the latest toast
 * and the user's money state. Commission is listed, moved into the account and withdrawn to a
 * card; amounts over the commission, below the minimum or left empty are refused; and a balance
 * transfer needs the payment password. loadMoney must run before the move and withdrawal screens
 * so they see the current commission.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Commission list, commission into the balance, withdrawal to a card, transfer, records. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {

    /** The money call the invite screen makes before offering a withdrawal (it keeps the commission). */
    private static void loadMoney() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // Clearing the field first makes the loop below wait for this call's answer instead of an
        // older value.
        BaseApplication.getInstance().commission = null;
        new UserImpl().getMoney(params, r -> { });
        // Polls up to 40 times 100 ms, about 4 s, until the field is set again, and returns
        // quietly if it never is.
        for (int i = 0; i < 40 && BaseApplication.getInstance().commission == null; i++) {
            AppDriver.settle(Duration.ofMillis(100));
        }
    }

    @Test
    public void commissionIsListedMovedIntoTheAccountAndWithdrawnToACard() throws Exception {
        JsonObject user = MoneyShareFlow.newUser("money=5&commission=150");
        assertTrue(new MoneyShareFlow(CommissionDetailActivity.class).texts().contains("150"));
        loadMoney();

        MoneyShareFlow into = new MoneyShareFlow(IntoHomeAccoutActivity.class);
        into.type(R.id.et_money, "30").click(R.id.tv_submit);
        assertTrue(into.top().isFinishing());
        JsonObject money = MoneyShareFlow.money(user);
        // 5 + 30 = 35 in the balance and 150 − 30 = 120 left in commission.
        assertEquals(35, money.get("money").getAsLong());
        assertEquals(120, money.get("commission").getAsLong());

        // Reloaded because the move above changed the commission.
        loadMoney();
        MoneyShareFlow card = new MoneyShareFlow(WithdrawToCardActivity.class);
        card.type(R.id.et_money, "100").type(R.id.et_name, "张三").type(R.id.et_bank_name, "工商银行")
                .type(R.id.et_bank_branch, "北京西城支行").type(R.id.et_card_num, "6222020200112233445")
                .type(R.id.et_tel_num, "13912345678").click(R.id.tv_submit);
        money = MoneyShareFlow.money(user);
        // 120 − 100 = 20 left after the card withdrawal.
        assertEquals(20, money.get("commission").getAsLong());
        // The move into the account is recorded as a withdrawal too, so the card withdrawal is the
        // second entry.
        assertEquals("6222020200112233445", money.getAsJsonArray("withdrawals").get(1).getAsJsonObject()
                .getAsJsonObject("detail").get("bank_number").getAsString());

        String records = new MoneyShareFlow(WithdrawalRecordActivity.class).texts();
        assertTrue(records, records.contains("100 金币") && records.contains("审核中")
                && records.contains("30 金币") && records.contains("已转入伙购账户"));
    }

    @Test
    public void amountsOverTheCommissionOrUnderTheMinimumAndEmptyFieldsAreRefused() throws Exception {
        JsonObject user = MoneyShareFlow.newUser("commission=120");
        loadMoney();
        MoneyShareFlow into = new MoneyShareFlow(IntoHomeAccoutActivity.class);
        into.type(R.id.et_money, "999");
        // Typing more than the commission leaves the field at the 120 the user holds.
        assertEquals("120", ((EditText) into.top().findViewById(R.id.et_money)).getText().toString());
        into.type(R.id.et_money, "").click(R.id.tv_submit);
        assertEquals("请输入提现金额", MoneyShareFlow.toast());

        MoneyShareFlow card = new MoneyShareFlow(WithdrawToCardActivity.class);
        card.type(R.id.et_money, "99").type(R.id.et_name, "张三").click(R.id.tv_submit);
        // 99 is under the minimum, so it is refused before the name is checked.
        assertEquals("提现金额应大于100", MoneyShareFlow.toast());
        card.type(R.id.et_money, "100").type(R.id.et_name, "").click(R.id.tv_submit);
        assertEquals("请输入开户人", MoneyShareFlow.toast());
        // None of the refused attempts moved commission or recorded a withdrawal.
        assertEquals(120, MoneyShareFlow.money(user).get("commission").getAsLong());
        assertEquals(0, MoneyShareFlow.money(user).getAsJsonArray("withdrawals").size());
    }

    @Test
    public void aTransferMovesBalanceToAnotherUserAfterThePayPassword() throws Exception {
        JsonObject to = MoneyShareFlow.newUser("money=1");
        JsonObject from = MoneyShareFlow.newUser("money=50&ppwd=246810");
        MoneyShareFlow flow = new MoneyShareFlow(TransferActivity.class);
        assertTrue(flow.texts(), flow.texts().contains("您的账户余额：50 伙购币"));
        flow.type(R.id.et_transfer_money, "20").type(R.id.et_transfer_account, to.get("phone").getAsString())
                .type(R.id.et_transfer_remark, "还你饭钱").type(R.id.et_transfer_pwd, "111111").click(R.id.tv_transfer_confirm);
        // The wrong password is refused and the balance stays at 50.
        assertEquals("支付密码错误", MoneyShareFlow.toast());
        assertEquals(50, MoneyShareFlow.money(from).get("money").getAsLong());

        flow.type(R.id.et_transfer_pwd, "246810").click(R.id.tv_transfer_confirm);
        assertEquals(30, MoneyShareFlow.money(from).get("money").getAsLong());
        // 50 − 20 = 30 for the sender and 1 + 20 = 21 for the receiver.
        assertEquals(21, MoneyShareFlow.money(to).get("money").getAsLong());
    }
}
