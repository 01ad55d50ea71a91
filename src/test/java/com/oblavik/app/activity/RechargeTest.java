/*
 * Drives the recharge screen through MoneyShareFlow for a fresh server user whose starting balance
 * is set in the newUser query. After each action it reads the user's money record back from the
 * server to check the balance and the list of recharge orders. Each test opens its own
 * MyAccountRechargeActivity, clicks and types by view id, and compares the latest toast. The
 * payment-type tests check that nothing is credited. The card tests check that the balance moves
 * only for the right number and password pair, and only once.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.oblavik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge by a payment type (billing stand-in, unpaid) and by a card the server holds. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeByAPaymentTypeEndsUnpaidAndTheBalanceStays() throws Exception {
        // The query sets the starting balance, so every balance check below compares against 30.
        JsonObject user = MoneyShareFlow.newUser("money=30");
        MoneyShareFlow flow = new MoneyShareFlow(MyAccountRechargeActivity.class);
        assertTrue(flow.texts(), flow.texts().contains("支付宝"));
        // Choosing the fifty preset before pressing recharge records an order for 50, which is why
        // the expected order string carries 50 with an unpaid state.
        flow.click(R.id.tv_fifty).click(R.id.tv_recharge);
        assertEquals("支付失败", MoneyShareFlow.toast());
        JsonObject money = MoneyShareFlow.money(user);
        assertEquals("[\"alipay:50:unpaid\"]", money.getAsJsonArray("rechargeOrders").toString());
        // The order ended unpaid, so the balance stays at the starting 30.
        assertEquals(30, money.get("money").getAsLong());
    }

    @Test
    public void noAmountOrAnAmountOverThePaymentTypesLimitIsRefused() throws Exception {
        JsonObject user = MoneyShareFlow.newUser("money=30");
        MoneyShareFlow flow = new MoneyShareFlow(MyAccountRechargeActivity.class);
        // No amount has been chosen yet, so the click is refused with a prompt and no order is
        // made.
        flow.click(R.id.tv_recharge);
        assertEquals("请选择充值的金额", MoneyShareFlow.toast());

        android.widget.ListView types = (android.widget.ListView) flow.top().findViewById(R.id.lv_pay_type);
        // The payment-type row at position 2 is built through the adapter and its layout clicked,
        // which selects that type as a tap would; the refusal checked below names that type's
        // single-order limit of 500.
        types.getAdapter().getView(2, null, types).findViewById(R.id.item_pay_rl).performClick();
        android.widget.EditText other = (android.widget.EditText) flow.top().findViewById(R.id.et_other);
        // The free-amount field is focused before 600 is typed into it, as a user tapping the
        // field would.
        other.requestFocus();
        flow.type(R.id.et_other, "600").click(R.id.tv_recharge);
        assertEquals("爱贝支付单笔充值不能超过500元", MoneyShareFlow.toast());
        // 600 is over the 500 limit, so no recharge order reaches the server.
        assertEquals(0, MoneyShareFlow.money(user).getAsJsonArray("rechargeOrders").size());
    }

    @Test
    public void rechargeByCardRaisesTheBalanceOnTheServer() throws Exception {
        JsonObject user = MoneyShareFlow.newUser("money=30");
        MoneyShareFlow flow = new MoneyShareFlow(MyAccountRechargeActivity.class);
        flow.click(R.id.tv_card);
        flow.type(R.id.et_card_no, "C00000001").type(R.id.et_card_pw, "P007919").click(R.id.tv_recharge);
        assertEquals("充值成功", MoneyShareFlow.toast());
        assertTrue(flow.top().isFinishing());
        // 30 before plus the card's value gives 80, so this card adds 50 on the server, and the
        // screen finishes after success.
        assertEquals(80, MoneyShareFlow.money(user).get("money").getAsLong());
    }

    @Test
    public void aWrongOrUsedCardAndAnEmptyNumberAreRefused() throws Exception {
        JsonObject user = MoneyShareFlow.newUser("money=0");
        MoneyShareFlow flow = new MoneyShareFlow(MyAccountRechargeActivity.class);
        flow.click(R.id.tv_card);
        // An empty card number is refused with its own prompt even though a password is filled in.
        flow.type(R.id.et_card_no, "").type(R.id.et_card_pw, "P039595").click(R.id.tv_recharge);
        assertEquals("请输入充值卡号", MoneyShareFlow.toast());
        // The right number with a wrong password fails and leaves the balance at 0.
        flow.type(R.id.et_card_no, "C00000005").type(R.id.et_card_pw, "P000000").click(R.id.tv_recharge);
        assertEquals("充值失败", MoneyShareFlow.toast());
        assertEquals(0, MoneyShareFlow.money(user).get("money").getAsLong());

        flow.type(R.id.et_card_no, "C00000005").type(R.id.et_card_pw, "P039595").click(R.id.tv_recharge);
        // The matching pair credits 20, taking the balance from 0 to 20.
        assertEquals(20, MoneyShareFlow.money(user).get("money").getAsLong());
        // A freshly opened screen tries the same card again; the server refuses it and the balance
        // stays at 20.
        MoneyShareFlow again = new MoneyShareFlow(MyAccountRechargeActivity.class);
        again.click(R.id.tv_card);
        again.type(R.id.et_card_no, "C00000005").type(R.id.et_card_pw, "P039595").click(R.id.tv_recharge);
        assertEquals("充值失败", MoneyShareFlow.toast());
        assertEquals(20, MoneyShareFlow.money(user).get("money").getAsLong());
    }
}
