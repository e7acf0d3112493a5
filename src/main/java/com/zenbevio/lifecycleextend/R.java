package com.zenbevio.lifecycleextend;

public final class R {
  private R() {}
}
