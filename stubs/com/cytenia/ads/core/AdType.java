// Stand-in for the publisher ads SDK's ad formats.
package com.cytenia.ads.core;

public enum AdType { BANNER, INTERSTITIAL, REWARD_VIDEO }
