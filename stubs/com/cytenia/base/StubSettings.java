// Part of the publisher SDK stand-in: reads stubs/stubs.json, the settings file that the
// stand-ins share (remote config, product catalog, ad units, consent).
package com.cytenia.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;

public final class StubSettings {
  private static JSONObject settings;

  public static synchronized JSONObject get() {
    if (settings == null) {
      try (InputStream in = StubSettings.class.getResourceAsStream("/stubs.json")) {
        settings = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
      } catch (Exception e) {
        throw new IllegalStateException("stubs.json not readable", e);
      }
    }
    return settings;
  }
}
