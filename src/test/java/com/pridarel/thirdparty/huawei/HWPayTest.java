/*
 * Checks HWHelper's payment flow with products registered on IapClient. An order JSON goes to
 * doPay, and the purchase page's answer yields a result code; on success a signed receipt goes to
 * the onPay function. Later calls consume owned purchases or send them again. Results are read as
 * JSON from the scripts that reached the game's JavaScript.
 */
package com.pridarel.thirdparty.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.hms.common.StandInSigner;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.pridarel.GameTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class HWPayTest extends GameTestBase {

    private static String order(String goods) {
        // An order with id o-1 and money 600 for the named product; the receipt's developerPayload
        // expects them as o-1,600.
        return "{\"orderid\":\"o-1\",\"money\":600,\"channelGoodsId\":\"" + goods + "\"}";
    }

    @Before
    public void openTheShop() {
        HWHelper.setCallback("onPay");
        // Only gems and gold exist, so any other id, such as coins, is unknown.
        IapClient.addProduct("gems", IapClient.PriceType.IN_APP_CONSUMABLE);
        IapClient.addProduct("gold", IapClient.PriceType.IN_APP_CONSUMABLE);
    }

    /** The user's answer on the purchase page that the pay flow opened. */
    private void payOnPage(boolean paid) {
        ShadowActivity.IntentForResult page = openedPage(HWHelper.HW_PAY_RESULT);
        if (paid) {
            // Without this call the page's answer reports no payment.
            IapClient.payNextPurchase();
        }
        answerPage(page, IapClient.answerPurchasePage(page.intent));
    }

    /** Checks a receipt result and returns its purchase data. */
    private static JSONObject receipt(JSONObject answer) throws Exception {
        assertEquals(0, answer.getInt("result"));
        String data = answer.getJSONObject("msg").getString("purchaseData");
        // The signature must match the purchase data text exactly, so the check runs before the
        // data is parsed.
        assertEquals(StandInSigner.sign(data), answer.getJSONObject("msg").getString("purchaseSignature"));
        return new JSONObject(data);
    }

    @Test
    public void unpaidPageAnswersCancel() throws Exception {
        HWHelper.doPay(order("gems"));
        payOnPage(false);

        assertEquals(-23404, onlyJsResult("onPay").getInt("result"));
    }

    @Test
    public void paidPageAnswersTheReceiptWhosePurchaseIsConsumedOnce() throws Exception {
        HWHelper.doPay(order("gems"));
        payOnPage(true);

        JSONObject purchase = receipt(onlyJsResult("onPay"));
        assertEquals("gems", purchase.getString("productId"));
        assertEquals("o-1,600", purchase.getString("developerPayload"));
        // Clearing leaves the consume answers as the only onPay results read next.
        scripts().clear();
        HWHelper.ConsumeOwnedPurchaseReq(purchase.getString("purchaseToken"));
        // The first consume answers 23400. The second answers ORDER_PRODUCT_NOT_OWNED, since the
        // purchase is no longer owned.
        HWHelper.ConsumeOwnedPurchaseReq(purchase.getString("purchaseToken"));

        List<JSONObject> answers = jsResults("onPay");
        assertEquals(23400, answers.get(0).getInt("result"));
        assertEquals(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, answers.get(1).getInt("result"));
    }

    @Test
    public void unknownProductOrBadOrderEndsBeforeThePage() throws Exception {
        HWHelper.doPay(order("coins"));
        // Neither order opens a page. The unknown product answers -23406, and the order without
        // money and channelGoodsId answers -1.
        HWHelper.doPay("{\"orderid\":\"o-2\"}");

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        List<JSONObject> answers = jsResults("onPay");
        assertEquals(-23406, answers.get(0).getInt("result"));
        assertEquals(-1, answers.get(1).getInt("result"));
    }

    @Test
    public void environmentNotReady() throws Exception {
        // An unsupported account area ends at once with -23401.
        IapClient.setEnvStatusCode(OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
        HWHelper.doPay(order("gems"));
        assertEquals(-23401, onlyJsResult("onPay").getInt("result"));

        // An account that is not signed in first opens the HW_PAY_LOGIN page. After its sign-in
        // answer the purchase page follows as usual, so the second onPay result is a gems receipt.
        IapClient.setEnvStatusCode(OrderStatusCode.ORDER_HWID_NOT_LOGIN);
        HWHelper.doPay(order("gems"));
        answerPage(openedPage(HWHelper.HW_PAY_LOGIN), IapClient.answerSignInPage());
        payOnPage(true);

        assertEquals("gems", receipt(jsResults("onPay").get(1)).getString("productId"));
    }

    @Test
    public void ownedProductAnswersOwnedThenResendsTheOwnedPurchases() throws Exception {
        HWHelper.doPay(order("gems"));
        payOnPage(true);
        JSONObject owned = receipt(onlyJsResult("onPay"));
        scripts().clear();

        // Buying gems again before consuming them answers -23408 first, then sends the owned gems
        // receipt again unchanged.
        HWHelper.doPay(order("gems"));
        payOnPage(true);

        List<JSONObject> answers = jsResults("onPay");
        assertEquals(2, answers.size());
        assertEquals(-23408, answers.get(0).getInt("result"));
        assertEquals(owned.toString(), receipt(answers.get(1)).toString());
    }

    @Test
    public void recordPurchaseSendsEachOwnedPurchase() throws Exception {
        HWHelper.doPay(order("gems"));
        payOnPage(true);
        HWHelper.doPay(order("gold"));
        payOnPage(true);
        scripts().clear();

        // Each owned, unconsumed purchase is sent once, in the order it was bought.
        HWHelper.recordPurchase();

        List<JSONObject> answers = jsResults("onPay");
        assertEquals(2, answers.size());
        assertEquals("gems", receipt(answers.get(0)).getString("productId"));
        assertEquals("gold", receipt(answers.get(1)).getString("productId"));
    }
}
