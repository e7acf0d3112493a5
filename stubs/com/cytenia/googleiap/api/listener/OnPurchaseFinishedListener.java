// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

public interface OnPurchaseFinishedListener {
  void onPurchaseCompleted(int resultCode, PurchaseInfo purchaseInfo);
  void onPurchasePending(int resultCode, PurchaseInfo purchaseInfo);
  void onPurchaseCanceled();
  void onPurchaseFailed(int resultCode);
  void onPurchaseError(String msg);
}
