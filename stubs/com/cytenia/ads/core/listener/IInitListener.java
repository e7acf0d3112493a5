// Stand-in for the publisher ads SDK's plug-in init listener.
package com.cytenia.ads.core.listener;

public interface IInitListener {
  void onPlatformInitComplete();
}
