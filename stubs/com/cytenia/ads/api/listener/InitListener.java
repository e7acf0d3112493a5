// Stand-in for the publisher ads SDK's init listener.
package com.cytenia.ads.api.listener;

public interface InitListener {
  void onFinish();
  void onFailed(String msg);
}
