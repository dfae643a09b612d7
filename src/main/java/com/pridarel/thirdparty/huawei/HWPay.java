/*
 * Runs an HMS in-app purchase for one product and reports each outcome to JavaScript through
 * NativeHelper.callback2JS, as JSON with result and msg, addressed to the name set by
 * setCallbackStr. doPay stores the order in the cur* fields and starts a chain of asynchronous
 * steps: doPayReq checks the environment, requestProductInfo looks up the product, and
 * doPayRequest opens the purchase page with request code HW_PAY_RESULT. That page's result is
 * expected at responesPayResult, which sends back the purchase data and signature on success, or
 * queries owned purchases through recordPurchase. ConsumeOwnedPurchaseReq consumes a purchase by
 * its token. The singleton's cur* fields are shared, so a second doPay before the first finishes
 * changes the order the later steps read.
 */
package com.pridarel.thirdparty.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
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
import com.huawei.hms.support.api.client.Status;
import com.pridarel.api.NativeHelper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class HWPay {
  private static final String TAG = "HWPay";
  /**
   * Consume outcomes use positive codes, so they cannot collide with the negative PAY_ERROR_*
   * codes.
   */
  private static final int PAY_CONSUME_SUCCESS = 23400;
  private static final int PAY_CONSUME_FAIL = 23401;

  /**
   * These negative codes share the "result" field with raw HMS status codes, which several failure
   * listeners pass on unchanged, so receivers can see values from both ranges.
   */
  public static final int PAY_ERROR_SUCCESS = 0;
  public static final int PAY_ERROR_NOT_SUPPORT = -23401;
  public static final int PAY_ERROR_NOT_RESOLUTION = -23402;
  public static final int PAY_ERROR_RETURN_FAIL = -23403;
  public static final int PAY_ERROR_UNKNOW = -23400;
  private static final int PAY_ERROR_CANCEL = -23404;
  private static final int PAY_ERROR_GOODS_NOT_FOUND = -23406;
  private static final int PAY_ERROR_FAIL = -23407;
  private static final int PAY_ERROR_OWNED = -23408;

  private static final String PAY_TYPE = "huaweifx";

  static HWPay instance;

  /**
   * The order fields are written by doPay and read by each later step of the chain, as well as by
   * recordPurchase.
   */
  private String curChannelGoods = "";
  /**
   * This starts as IN_APP_CONSUMABLE, but doPay replaces it with the JSON priceType or 0.
   */
  private int curPriceType = IapClient.PriceType.IN_APP_CONSUMABLE;
  private String curOrderId = "";
  private int curPrice = 0;

  /**
   * Every result goes to this one name, so it has to be set before doPay; until then it is empty.
   */
  private static String callbackStr = "";

  public static HWPay getInstance() {
    if (instance == null) {
      instance = new HWPay();
    }
    return instance;
  }

  public void setCallbackStr(String cb) {
    callbackStr = cb;
  }

  /**
   * For example, onPayResult(-23404, "取消支付") sends {"result":-23404,"msg":"取消支付"}. If put throws,
   * the callback still goes out with whichever fields were added.
   */
  public void onPayResult(int result, String msg) {
    android.util.Log.i("cocos", "pay result=" + msg);
    JSONObject res = new JSONObject();
    try {
      res.put("result", result);
      res.put("msg", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    NativeHelper.callback2JS(callbackStr, res.toString());
  }

  /**
   * This form nests msg as an object when it is a JSONObject; checkPurchaseData uses it to send
   * the receipt.
   */
  public void onPayResult(int result, Object msg) {
    JSONObject res = new JSONObject();
    try {
      res.put("result", result);
      res.put("msg", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    NativeHelper.callback2JS(callbackStr, res.toString());
  }

  // jsonObject 需包含 orderid、money、channelGoodsId，priceType 可选
  public void doPay(String jsonObject) {
    try {
      JSONObject json = new JSONObject(jsonObject);
      // getString and getInt throw when a key is missing or of the wrong type, so no request is
      // made and -1 "订单解析错误" is sent; money has to fit an int.
      curOrderId = json.getString("orderid");
      curPrice = json.getInt("money");
      curPriceType = json.optInt("priceType", 0);
      curChannelGoods = json.getString("channelGoodsId");
      doPayReq();
    } catch (JSONException e) {
      e.printStackTrace();
      onPayResult(-1, "订单解析错误");
    }
  }

  // 发起支付
  public void doPayReq() {
    Activity activity = Cocos2dxHelper.getActivity();
    IapClient mClient = Iap.getIapClient(activity);
    // 先查询当前登录的华为账号所在的服务地是否支持IAP
    Task<IsEnvReadyResult> isEnvReadyTask = mClient.isEnvReady();
    isEnvReadyTask
        .addOnSuccessListener(
            new OnSuccessListener<IsEnvReadyResult>() {
              public void onSuccess(IsEnvReadyResult result) {
                Log.i(TAG, "当前登录的华为账号所在的服务地支持IAP");
                HWPay.this.requestProductInfo();
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              public void onFailure(Exception e) {
                // A failure that is not an IapApiException, or that carries any other status code,
                // ends the chain with no result sent.
                if (e instanceof IapApiException) {
                  IapApiException apiException = (IapApiException) e;
                  Status status = apiException.getStatus();
                  // ORDER_HWID_NOT_LOGIN gets a resolution page; ORDER_ACCOUNT_AREA_NOT_SUPPORTED
                  // gets an unsupported-region result. Any other code, or a non-IapApiException,
                  // sends no result.
                  if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                    // Without a resolution, or when the page fails to launch, -23402 is reported
                    // instead.
                    if (status.hasResolution()) {
                      try {
                        // 拉起系统页面引导用户处理
                        status.startResolutionForResult(activity, HWHelper.HW_PAY_LOGIN);
                      } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                        HWPay.this
                            .onPayResult(HWPay.PAY_ERROR_NOT_RESOLUTION, "支付数据异常");
                      }
                    } else {
                      HWPay.this.onPayResult(HWPay.PAY_ERROR_NOT_RESOLUTION, "支付数据异常");
                    }
                  } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {

                    HWPay.this.onPayResult(PAY_ERROR_NOT_SUPPORT, "当前所在区域不支持华为支付");
                  }
                }
              }
            });
  }

  // 查询商品信息
  public void requestProductInfo() {
    // The lookup asks for exactly one product, the one stored by doPay.
    List<String> productIds = new ArrayList<>();
    productIds.add(curChannelGoods);
    ProductInfoReq req = new ProductInfoReq();
    // priceType：商品类型。PriceType：0表示消耗商品，1表示非消耗商品，2表示订阅商品。
    req.setPriceType(curPriceType);
    req.setProductIds(productIds);
    Task<ProductInfoResult> task =
        Iap.getIapClient(Cocos2dxHelper.getActivity()).obtainProductInfo(req);
    task.addOnSuccessListener(
            new OnSuccessListener<ProductInfoResult>() {
              @Override
              public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList = result.getProductInfoList();
                for (int i = 0; i < productList.size(); i++) {
                  ProductInfo productInfo = productList.get(i);
                  String productId = productInfo.getProductId();
                  // The purchase goes ahead only on an exact id match; an empty list or no match
                  // reports -23406.
                  if (HWPay.this.curChannelGoods.equals(productId)) {
                    HWPay.this.doPayRequest();
                    return;
                  }
                }
                HWPay.this
                    .onPayResult(HWPay.PAY_ERROR_GOODS_NOT_FOUND, "商品信息错误，请联系客服");
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                  IapApiException apiException = (IapApiException) e;
                  Status status = apiException.getStatus();
                  // The raw HMS status code is sent as the result, together with its message.
                  int returnCode = apiException.getStatusCode();

                  HWPay.this.onPayResult(returnCode, status.getStatusMessage());
                } else {
                  HWPay.this.onPayResult(HWPay.PAY_ERROR_UNKNOW, "数据异常，请重试");
                }
              }
            });
  }

  // 发起购买请求
  public void doPayRequest() {
    // Builds the purchase intent and opens the payment page. The developer payload packs the order
    // as "orderid,money", so orderid "A1" with money 600 gives "A1,600"; curPrice needs to be an
    // int for the %d format.
    PurchaseIntentReq req = new PurchaseIntentReq();
    req.setProductId(curChannelGoods);
    // 0：消耗型 1：非消耗型 2：订阅型
    req.setPriceType(curPriceType);
    // 透传订单号和金额
    req.setDeveloperPayload(String.format("%s,%d", curOrderId, curPrice));
    final Activity activity = Cocos2dxHelper.getActivity();
    IapClient mClient = Iap.getIapClient(activity);
    Task<PurchaseIntentResult> task = mClient.createPurchaseIntent(req);
    task.addOnSuccessListener(
            new OnSuccessListener<PurchaseIntentResult>() {
              @Override
              public void onSuccess(PurchaseIntentResult result) {
                // 拉起支付页面
                Status status = result.getStatus();
                // Without a resolution, or when the page fails to launch, the method falls through
                // to report -23403.
                if (status.hasResolution()) {
                  try {
                    // The result for HW_PAY_RESULT must be passed to responesPayResult.
                    status.startResolutionForResult(activity, HWHelper.HW_PAY_RESULT);
                    // This return stops the error report once the page has launched; the real
                    // result arrives later through responesPayResult.
                    return;
                  } catch (IntentSender.SendIntentException exp) {
                    exp.printStackTrace();
                  }
                }
                HWPay.this.onPayResult(PAY_ERROR_RETURN_FAIL, "支付请求返回异常");
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                  IapApiException apiException = (IapApiException) e;
                  Status status = apiException.getStatus();
                  int returnCode = apiException.getStatusCode();
                  HWPay.this.onPayResult(returnCode, status.getStatusMessage());
                } else {
                  HWPay.this.onPayResult(PAY_ERROR_RETURN_FAIL, "支付请求返回异常");
                }
              }
            });
  }

  // 处理支付页面返回的支付结果
  public void responesPayResult(Intent data) {
    if (data == null) {
      onPayResult(PAY_ERROR_UNKNOW, "支付返回 intent 为空");
      return;
    }
    IapClient mClient = Iap.getIapClient(Cocos2dxHelper.getActivity());
    // The intent is parsed into a return code, plus purchase data and signature on success.
    PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
    switch (purchaseResultInfo.getReturnCode()) {
      case OrderStatusCode.ORDER_STATE_CANCEL:
        // User cancel payment.
        onPayResult(PAY_ERROR_CANCEL, "取消支付");
        break;
      case OrderStatusCode.ORDER_STATE_FAILED:
      // A failed order and an already-owned product both report -23408 first. recordPurchase then
      // sends one result 0 for each owned purchase, so the callback can fire several more times.
      case OrderStatusCode.ORDER_PRODUCT_OWNED:
        onPayResult(PAY_ERROR_OWNED, "当前商品存在未完成订单");
        recordPurchase();
        break;
      // On success the data and signature are passed on as they came, with no check in this class.
      // The case then falls into default, and no consume happens here.
      case OrderStatusCode.ORDER_STATE_SUCCESS:
        checkPurchaseData(
            purchaseResultInfo.getInAppPurchaseData(),
            purchaseResultInfo.getInAppDataSignature());
      // Any other return code reports nothing.
      default:
        break;
    }
  }

  // 消耗已购买的商品
  public void ConsumeOwnedPurchaseReq(String mPurchaseToken) {
    ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
    // 传入支付成功后获取到的purchaseToken
    req.setPurchaseToken(mPurchaseToken);
    Task<ConsumeOwnedPurchaseResult> task =
        Iap.getIapClient(Cocos2dxHelper.getActivity()).consumeOwnedPurchase(req);
    task.addOnSuccessListener(
            new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
              @Override
              public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
                HWPay.this.onPayResult(PAY_CONSUME_SUCCESS, "发送收货数据成功");
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                  IapApiException apiException = (IapApiException) e;
                  Status status = apiException.getStatus();
                  int returnCode = apiException.getStatusCode();

                  HWPay.this.onPayResult(returnCode, status.getStatusMessage());
                } else {
                  // Other external errors
                  HWPay.this.onPayResult(PAY_CONSUME_FAIL, "通知发货信息失败");
                }
              }
            });
  }

  /**
   * Only packs the two strings into a JSONObject and sends it with result 0. The strings are not
   * parsed here; -23407 is sent only if put throws.
   */
  private void checkPurchaseData(String inAppPurchaseData, String inAppSignature) {
    JSONObject res = new JSONObject();
    try {
      res.put("purchaseData", inAppPurchaseData);
      res.put("purchaseSignature", inAppSignature);
      onPayResult(PAY_ERROR_SUCCESS, res);
    } catch (JSONException e) {
      e.printStackTrace();
      onPayResult(PAY_ERROR_FAIL, "支付收据解析失败");
    }
  }

  public void recordPurchase() {
    // 查询未完成的订单并逐个回传
    OwnedPurchasesReq req = new OwnedPurchasesReq();
    // priceType：0：消耗型商品；1：非消耗型商品；2：订阅型商品
    req.setPriceType(curPriceType);
    // The query uses the stored curPriceType, so it finds owned purchases of the last order's
    // product type only.
    Task<OwnedPurchasesResult> task =
        Iap.getIapClient(Cocos2dxHelper.getActivity()).obtainOwnedPurchases(req);

    task.addOnSuccessListener(
            new OnSuccessListener<OwnedPurchasesResult>() {
              @Override
              public void onSuccess(OwnedPurchasesResult result) {
                // A null result or a null list reports nothing, and an empty list likewise sends
                // nothing.
                if (result != null
                    && result.getInAppPurchaseDataList() != null) {
                  for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    // The data and signature lists are paired by index, so the signature list
                    // needs at least as many entries as the data list.
                    String inAppSignature = result.getInAppSignature().get(i);

                    checkPurchaseData(inAppPurchaseData, inAppSignature);
                  }
                }
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {

                if (e instanceof IapApiException) {
                  IapApiException apiException = (IapApiException) e;
                  Status status = apiException.getStatus();
                  int returnCode = apiException.getStatusCode();

                  HWPay.this.onPayResult(returnCode, status.getStatusMessage());
                } else {
                  HWPay.this.onPayResult(PAY_CONSUME_FAIL, "查询未完成订单失败");
                }
              }
            });
  }
}
