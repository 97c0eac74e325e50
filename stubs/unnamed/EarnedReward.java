package unnamed;

/** Stand-in for the ads SDK's reward item. */
public final class EarnedReward {
}
