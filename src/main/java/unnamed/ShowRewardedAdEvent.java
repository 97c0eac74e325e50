/*
 * Carries only its name and has no properties.
 */
package unnamed;

/** Sent when the user chooses to watch the rewarded ad. */
public final class ShowRewardedAdEvent extends AnalyticsEvent {
    public ShowRewardedAdEvent() {
        super("ShowRewardedAdEvent");
    }
}
