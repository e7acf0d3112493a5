// Stand-in for the publisher billing SDK's catalog entry: a game product id and its store sku.
package com.cytenia.googleiap.api;

import com.android.billingclient.api.SkuDetails;

public class ProductDetails {
  private final String gameProductId;
  private final SkuDetails skuDetails;

  public ProductDetails(String gameProductId, SkuDetails skuDetails) {
    this.gameProductId = gameProductId;
    this.skuDetails = skuDetails;
  }

  public String getGameProductId() {
    return gameProductId;
  }

  public SkuDetails getSkuDetails() {
    return skuDetails;
  }
}
