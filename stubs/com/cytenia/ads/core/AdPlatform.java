// Stand-in for the publisher ads SDK's ad platforms.
package com.cytenia.ads.core;

public enum AdPlatform { ADMOB }
