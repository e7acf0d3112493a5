// Stand-in for the publisher billing SDK's purchase: a game product id and the store purchase.
package com.cytenia.googleiap.api;

import com.android.billingclient.api.Purchase;

public class PurchaseInfo {
  private final String gameProductId;
  private final Purchase purchase;

  public PurchaseInfo(String gameProductId, Purchase purchase) {
    this.gameProductId = gameProductId;
    this.purchase = purchase;
  }

  public String getGameProductId() {
    return gameProductId;
  }

  public Purchase getPurchase() {
    return purchase;
  }

  @Override
  public String toString() {
    return "PurchaseInfo{gameProductId=" + gameProductId + ", orderId=" + purchase.getOrderId()
        + ", purchaseToken=" + purchase.getPurchaseToken() + "}";
  }
}
