// Stand-in for Google's consent SDK (UMP), only what AdMobGdpr calls: the consent region
// comes from stubs/stubs.json (consentRequired), and the player agrees on the form.
package com.google.android.ump;

public class ConsentRequestParameters {
  public static class Builder {
    public ConsentRequestParameters build() {
      return new ConsentRequestParameters();
    }
  }
}
