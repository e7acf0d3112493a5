// Stand-in for the publisher billing SDK's listener.
package com.cytenia.googleiap.api.listener;

public interface OnStartSetupFinishedListener {
  void onSetupSuccess();
  void onSetupFail(int errorcode);
  void onSetupError();
}
