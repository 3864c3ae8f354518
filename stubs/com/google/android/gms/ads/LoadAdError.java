/* Stand-in for Google Mobile Ads (see MobileAds); the stand-in's loads do not fail. */
package com.google.android.gms.ads;

public class LoadAdError {
}
