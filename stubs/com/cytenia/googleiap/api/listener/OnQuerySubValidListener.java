// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnQuerySubValidListener {
  void onQuerySubValidFinish(GooglePurchase googlePurchase);
  void onQuerySubValidFail(int code, String msg);
}
