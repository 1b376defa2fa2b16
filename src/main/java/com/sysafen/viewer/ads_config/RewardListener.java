/*
 * Callback contract for the three outcomes of a reward: earned, cancelled or failed.
 */
package com.sysafen.viewer.ads_config;

public interface RewardListener {
    void onRewardEarned();
    void onRewardCancel();
    void onRewardError();
}
