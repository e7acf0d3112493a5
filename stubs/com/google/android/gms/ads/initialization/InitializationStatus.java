// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): the init status of each adapter.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
  private final Map<String, AdapterStatus> statusMap;

  public InitializationStatus(Map<String, AdapterStatus> statusMap) {
    this.statusMap = statusMap;
  }

  public Map<String, AdapterStatus> getAdapterStatusMap() {
    return statusMap;
  }
}
