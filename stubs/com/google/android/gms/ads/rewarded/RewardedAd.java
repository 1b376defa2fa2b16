/*
 * Stand-in for Google Mobile Ads: rewarded ads, only named by the code; none is ever filled.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
