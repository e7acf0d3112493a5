// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnVerifyPurchaseListener {
  void onVerifyFinish(GooglePurchase purchase);
  void onVerifyError(int code, String msg);
}
