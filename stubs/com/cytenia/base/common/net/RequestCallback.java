// Stand-in for the publisher SDK's network request callback.
package com.cytenia.base.common.net;

public interface RequestCallback {
  void onSuccess(String result);

  void onFailure(int errCode, String msg);
}
