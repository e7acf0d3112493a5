// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

public interface OnConsumeFinishedListener {
  void onConsumeSuccess(PurchaseInfo purchaseInfo);
  void onConsumeFail(int errorcode, PurchaseInfo purchaseInfo);
  void onRepeatConsume(PurchaseInfo purchaseInfo);
}
