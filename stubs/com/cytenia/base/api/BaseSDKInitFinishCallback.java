// Stand-in for the publisher base SDK's init callback.
package com.cytenia.base.api;

public interface BaseSDKInitFinishCallback {
  void onInitFinish();
}
