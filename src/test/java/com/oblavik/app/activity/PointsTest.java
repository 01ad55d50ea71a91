/*
 * Checks the points screens through MoneyShareFlow: a new user's points log, a fixed account's
 * exchange records, and that the exchange web page loads its URL with a token appended.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points log, the exchange records and the exchange page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void pointsShowTheUsersPointsLog() throws Exception {
        // A new user with point=80 must see the total and a registration entry of +80.
        MoneyShareFlow.newUser("point=80");
        String texts = new MoneyShareFlow(MyIntegralActivity.class).texts();
        assertTrue(texts, texts.contains("80") && texts.contains("新用户注册奖励") && texts.contains("+80"));
    }

    @Test
    public void exchangeRecordsAndTheExchangePageOpen() throws Exception {
        // A fixed account whose exchange records list its phone and a successful exchange.
        AppDriver.login("13800000001", "123456");
        String records = new MoneyShareFlow(ExchangeRecordActivity.class).texts();
        assertTrue(records, records.contains("13800000001") && records.contains("兑换成功"));

        String url = HomeConfig.SITE + "/h5/exchange";
        MoneyShareFlow web = new MoneyShareFlow(new Intent(RuntimeEnvironment.getApplication(), ExchangeWebActivity.class)
                .putExtra("url", url).putExtra("rUrl", "/h5/exchange-done").putExtra("rId", "1"));
        // The web view's last loaded URL must start with the given url and carry a token
        // parameter.
        String loaded = shadowOf((WebView) web.top().findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url) && loaded.contains("token="));
    }
}
