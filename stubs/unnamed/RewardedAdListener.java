package unnamed;

/** Stand-in for the ads SDK's rewarded-video listener. */
public interface RewardedAdListener {
    void onUserEarnedReward(EarnedReward reward);

    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(int errorCode);

    void onRewardedAdClosed();

    void onRewardedAdOpened();

    void onRewardedAdStarted();

    void onRewardedAdCompleted();

    void onAdDismissed();
}
