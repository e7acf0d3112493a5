// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

import java.util.List;

public interface OnQueryPurchaseAsyncListener {
  void onQueryPurchaseFinish(String skuType, int resultCode, List<PurchaseInfo> purchaseAsyncList);
}
