// Stand-in for the publisher's Google billing SDK (billing services are not rebuilt). It answers
// as the store does for a player who pays nothing: the catalog comes from stubs/stubs.json, a
// purchase of a listed product is canceled, nothing is owned, and no server verifies.
package com.cytenia.googleiap.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cytenia.base.StubSettings;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZeusGoogleBilling {
  private static final ZeusGoogleBilling INSTANCE = new ZeusGoogleBilling();

  private boolean autoVerify;
  private List<String> subProductIds = new ArrayList<>();
  private boolean connected;
  private final Set<String> consumedTokens = new HashSet<>();
  private OnPurchaseFinishedListener purchaseListener;
  private OnQueryHistoryPurchaseListener historyListener;
  private OnQueryFinishedListener queryListener;
  private OnConsumeFinishedListener consumeListener;
  private OnStartSetupFinishedListener setupListener;
  private OnVerifyPurchaseListener verifyListener;
  private OnQueryPurchaseAsyncListener purchaseAsyncListener;

  public static ZeusGoogleBilling getInstance() {
    return INSTANCE;
  }

  private static void post(Runnable runnable) {
    ZeusOSSDK.getInstance().runOnMainThread(runnable);
  }

  public ZeusGoogleBilling setAutoVerify(boolean autoVerify) {
    this.autoVerify = autoVerify;
    return this;
  }

  public ZeusGoogleBilling setSubProductIds(String[] ids) {
    subProductIds = ids == null ? new ArrayList<>() : Arrays.asList(ids);
    return this;
  }

  public ZeusGoogleBilling setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) {
    purchaseListener = l;
    return this;
  }

  public ZeusGoogleBilling setOnQueryHistoryPurchaseListener(OnQueryHistoryPurchaseListener l) {
    historyListener = l;
    return this;
  }

  public ZeusGoogleBilling setOnQueryFinishedListener(OnQueryFinishedListener l) {
    queryListener = l;
    return this;
  }

  public ZeusGoogleBilling setOnConsumeFinishedListener(OnConsumeFinishedListener l) {
    consumeListener = l;
    return this;
  }

  public ZeusGoogleBilling setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) {
    setupListener = l;
    return this;
  }

  public ZeusGoogleBilling setOnVerifyPurchaseListener(OnVerifyPurchaseListener l) {
    verifyListener = l;
    return this;
  }

  public ZeusGoogleBilling setOnQueryPurchaseAsyncListener(OnQueryPurchaseAsyncListener l) {
    purchaseAsyncListener = l;
    return this;
  }

  /** Connects to the store; setup answers on the main thread. */
  public void build(Activity activity) {
    // The activity is ignored and setup always succeeds once the main looper runs; no connection
    // to Google Play is made.
    post(() -> {
      connected = true;
      if (setupListener != null) {
        setupListener.onSetupSuccess();
      }
    });
  }

  /** Catalog entries of a sku type; subscriptions only where setSubProductIds named them. */
  private List<ProductDetails> catalog(String skuType) {
    List<ProductDetails> list = new ArrayList<>();
    for (Object item : StubSettings.get().getJSONArray("products")) {
      JSONObject product = (JSONObject) item;
      String id = product.getString("gameProductId");
      JSONObject sku = product.getJSONObject("sku");
      if (!skuType.equals(sku.getString("type")) || (SkuType.SUBS.equals(skuType) && !subProductIds.contains(id))) {
        continue;
      }
      try {
        list.add(new ProductDetails(id, new SkuDetails(sku.toJSONString())));
      } catch (org.json.JSONException e) {
        throw new IllegalStateException("bad sku in stubs.json: " + id, e);
      }
    }
    return list;
  }

  private ProductDetails find(String gameProductId, String sku) {
    for (String type : new String[] {SkuType.INAPP, SkuType.SUBS}) {
      for (ProductDetails details : catalog(type)) {
        if (details.getGameProductId().equals(gameProductId) || details.getSkuDetails().getSku().equals(sku)) {
          return details;
        }
      }
    }
    return null;
  }

  private void queryInventory(String skuType) {
    post(() -> {
      if (queryListener == null) {
        return;
      }
      if (!connected) {
        queryListener.onQueryFail(BillingResponseCode.SERVICE_DISCONNECTED, skuType);
      } else {
        queryListener.onQuerySuccess(skuType, catalog(skuType));
      }
    });
  }

  public void queryInventoryInApp() {
    queryInventory(SkuType.INAPP);
  }

  public void queryInventorySubs() {
    queryInventory(SkuType.SUBS);
  }

  /** The player closes the store's dialog without paying; a product not listed is unavailable. */
  private void purchase(String gameProductId, String skuType) {
    post(() -> {
      if (purchaseListener == null) {
        return;
      }
      ProductDetails details = find(gameProductId, null);
      if (details != null && skuType.equals(details.getSkuDetails().getType())) {
        purchaseListener.onPurchaseCanceled();
      } else {
        purchaseListener.onPurchaseFailed(BillingResponseCode.ITEM_UNAVAILABLE);
      }
    });
  }

  /**
   * Here and in purchaseSubs the activity and params are ignored: no Google Play purchase screen
   * opens, and the listener only hears the posted outcome.
   */
  public void purchaseInApp(Activity activity, String gameProductId, String params) {
    purchase(gameProductId, SkuType.INAPP);
  }

  public void purchaseSubs(Activity activity, String gameProductId, String params) {
    purchase(gameProductId, SkuType.SUBS);
  }

  public void consumeAsync(PurchaseInfo purchaseInfo) {
    post(() -> {
      if (consumeListener == null) {
        return;
      }
      if (consumedTokens.add(purchaseInfo.getPurchase().getPurchaseToken())) {
        consumeListener.onConsumeSuccess(purchaseInfo);
      } else {
        consumeListener.onRepeatConsume(purchaseInfo);
      }
    });
  }

  public void verifyPurchase(Purchase purchase, String role) {
    post(() -> {
      if (verifyListener != null) {
        verifyListener.onVerifyError(BillingResponseCode.SERVICE_UNAVAILABLE, "no verification server");
      }
    });
  }

  public void isValidSubscription(String productId, String purchaseToken, OnQuerySubValidListener listener) {
    post(() -> listener.onQuerySubValidFail(BillingResponseCode.SERVICE_UNAVAILABLE, "no verification server"));
  }

  public void useCdKey(String cdKey, String role, RequestCallback callback) {
    post(() -> {
      if (cdKey == null || cdKey.isEmpty()) {
        callback.onFailure(BillingResponseCode.DEVELOPER_ERROR, "cd key is empty");
      } else {
        callback.onFailure(BillingResponseCode.SERVICE_UNAVAILABLE, "no redeem server for cd key " + cdKey);
      }
    });
  }

  /** Nothing is owned by a player who pays nothing. */
  private void queryPurchases(String skuType) {
    post(() -> {
      if (purchaseAsyncListener != null) {
        purchaseAsyncListener.onQueryPurchaseFinish(skuType, BillingResponseCode.OK, new ArrayList<>());
      }
    });
  }

  public void queryPurchasesInAppAsync() {
    queryPurchases(SkuType.INAPP);
  }

  public void queryPurchasesSubsAsync() {
    queryPurchases(SkuType.SUBS);
  }

  private void queryHistory(String skuType) {
    post(() -> {
      if (historyListener != null) {
        historyListener.onPurchaseHistoryResponse(skuType, BillingResponseCode.OK, new ArrayList<>());
      }
    });
  }

  public void queryHistoryInApp() {
    queryHistory(SkuType.INAPP);
  }

  public void queryHistorySubs() {
    queryHistory(SkuType.SUBS);
  }

  public SkuDetails getSkuDetailById(String gameProductId) {
    ProductDetails details = find(gameProductId, null);
    return details == null ? null : details.getSkuDetails();
  }

  public String getIdBySku(String sku) {
    ProductDetails details = find(null, sku);
    return details == null ? "" : details.getGameProductId();
  }

  /** Paid purchases: none, since the stand-in never takes a payment. */
  public int getPayCount() {
    return 0;
  }
}
