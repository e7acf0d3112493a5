// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

public interface OnQueryFinishedListener {
  void onQuerySuccess(String skuType, List<ProductDetails> productDetailsList);
  void onQueryFail(int errorcode, String skuType);
  void onQueryError();
}
