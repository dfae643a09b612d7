/*
 * Stand-in for Huawei's in-app purchase service, a billing stand-in: it keeps a product catalogue
 * and the owned, unconsumed purchases in memory, and nothing is ever charged. The purchase page
 * answers unpaid unless a test's own call lets the next purchase be paid. The static methods
 * below the client's own are a test's calls: the catalogue, the environment's answer, and the
 * user's answers on the IAP pages.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.StandInSigner;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {

    public static class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
        public static final int IN_APP_NONCONSUMABLE = 1;
        public static final int IN_APP_SUBSCRIPTION = 2;
    }

    public static final String SIGN_IN_PAGE = "com.huawei.hms.iap.SIGN_IN";
    public static final String PURCHASE_PAGE = "com.huawei.hms.iap.PURCHASE";
    public static final String IN_APP_PURCHASE_DATA = "inAppPurchaseData";
    public static final String IN_APP_DATA_SIGNATURE = "inAppDataSignature";
    private static final String PRODUCT_ID = "productId";
    private static final String PRICE_TYPE = "priceType";
    private static final String DEVELOPER_PAYLOAD = "developerPayload";

    /** An owned purchase: what the purchase page answered, until it is consumed. */
    private static class Purchase {
        final String productId;
        final int priceType;
        final String token;
        final String data;
        final String signature;

        Purchase(String productId, int priceType, String token, String data) {
            this.productId = productId;
            this.priceType = priceType;
            this.token = token;
            this.data = data;
            // The signature is a SHA-256 digest of the data rather than the real service's RSA
            // signature, so checking it against the app's IAP public key fails.
            this.signature = StandInSigner.sign(data);
        }
    }

    private static final Map<String, Integer> catalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int envStatusCode = OrderStatusCode.ORDER_STATE_SUCCESS;
    private static boolean payNext = false;

    public Task<IsEnvReadyResult> isEnvReady() {
        if (envStatusCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
            return Task.succeeded(new IsEnvReadyResult());
        }
        Intent resolution = envStatusCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN ? new Intent(SIGN_IN_PAGE) : null;
        return Task.failed(new IapApiException(new Status(envStatusCode, "IAP environment not ready", resolution)));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            Integer priceType = catalogue.get(productId);
            if (priceType != null && priceType == req.getPriceType()) {
                // Only the id is filled in, while the real service's product info also gives
                // price, currency and product name.
                products.add(new ProductInfo(productId));
            }
        }
        return Task.succeeded(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent page = new Intent(PURCHASE_PAGE)
                .putExtra(PRODUCT_ID, req.getProductId())
                .putExtra(PRICE_TYPE, req.getPriceType())
                .putExtra(DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return Task.succeeded(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "success", page)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data),
                data.getStringExtra(IN_APP_PURCHASE_DATA), data.getStringExtra(IN_APP_DATA_SIGNATURE));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        // All matching purchases come back in one answer: the request has no continuation token,
        // so the real service's paging never happens.
        for (Purchase purchase : owned) {
            if (purchase.priceType == req.getPriceType()) {
                data.add(purchase.data);
                signatures.add(purchase.signature);
            }
        }
        return Task.succeeded(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            Purchase purchase = it.next();
            if (purchase.token.equals(req.getPurchaseToken())) {
                it.remove();
                return Task.succeeded(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failed(new IapApiException(
                new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "no owned purchase with that token")));
    }

    public static void addProduct(String productId, int priceType) {
        catalogue.put(productId, priceType);
    }

    /** The code isEnvReady fails with, or ORDER_STATE_SUCCESS for a ready environment. */
    public static void setEnvStatusCode(int statusCode) {
        envStatusCode = statusCode;
    }

    public static void payNextPurchase() {
        payNext = true;
    }

    /** The user signs in on the IAP sign-in page: the environment is ready from then on. */
    public static Intent answerSignInPage() {
        envStatusCode = OrderStatusCode.ORDER_STATE_SUCCESS;
        return new Intent().putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS);
    }

    /** The user's answer on the purchase page that createPurchaseIntent opened. */
    public static Intent answerPurchasePage(Intent page) {
        String productId = page.getStringExtra(PRODUCT_ID);
        Intent result = new Intent();
        for (Purchase purchase : owned) {
            if (purchase.productId.equals(productId)) {
                return result.putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_PRODUCT_OWNED);
            }
        }
        if (!payNext) {
            return result.putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL);
        }
        payNext = false;
        String token = UUID.randomUUID().toString();
        String data;
        try {
            // The purchase data holds only these three keys, while the real data also carries
            // fields such as orderId, purchaseTime and purchaseState.
            data = new JSONObject()
                    .put(PRODUCT_ID, productId)
                    .put(DEVELOPER_PAYLOAD, page.getStringExtra(DEVELOPER_PAYLOAD))
                    .put("purchaseToken", token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Purchase purchase = new Purchase(productId, page.getIntExtra(PRICE_TYPE, PriceType.IN_APP_CONSUMABLE), token, data);
        owned.add(purchase);
        return result.putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS)
                .putExtra(IN_APP_PURCHASE_DATA, purchase.data)
                .putExtra(IN_APP_DATA_SIGNATURE, purchase.signature);
    }

    public static void reset() {
        catalogue.clear();
        owned.clear();
        envStatusCode = OrderStatusCode.ORDER_STATE_SUCCESS;
        payNext = false;
    }
}
