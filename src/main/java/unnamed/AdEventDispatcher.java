/*
 * Turns ad lifecycle callbacks into tracking pings. Each handled callback picks a URL list from
 * the shared AdResponseData and hands it, with the session, to the PingReporter. Load and
 * impression callbacks are synchronized and keep flags, so the first load and the first impression
 * are reported differently from later ones. Pause, resume and destroy send nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class AdEventDispatcher implements AdEventListener, AdImpressionListener, AdLoadListener, AdClickListener {
    public final AdSession session;
    public final AdResponseData adData;
    public final PingReporter reporter;
    public boolean loadStarted;
    public boolean impressionSent;

    public AdEventDispatcher(final AdSession session, final AdResponseData adData, final PingReporter reporter) {
        this.session = session;
        this.adData = adData;
        this.reporter = reporter;
    }

    @Override
    public final void onAdEvent(final AdEventPayload payload, final String s, final String s2) {
        // Event pings carry the payload, and the two string arguments are ignored.
        this.reporter.sendEventPings(this.session, this.adData, this.adData.eventUrls, payload);
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final synchronized void onLoadStarted() {
        // A repeat load sends impression and load URLs together in one flagged batch. The first
        // load sends the initial-load URLs, then the load URLs, in two separate calls.
        if (this.loadStarted) {
            final ArrayList<String> list = new ArrayList<String>(this.adData.impressionUrls);
            list.addAll(this.adData.loadUrls);
            this.reporter.sendFlaggedPings(this.session, this.adData, true, list);
        }
        else {
            this.reporter.sendPings(this.session, this.adData, this.adData.initialLoadUrls);
            this.reporter.sendPings(this.session, this.adData, this.adData.loadUrls);
        }
        this.loadStarted = true;
    }

    @Override
    public final synchronized void onImpressionOnce() {
        // Guarded by the flag under the object's lock, so impression URLs go out at most once per
        // dispatcher even when calls happen concurrently.
        if (!this.impressionSent) {
            this.reporter.sendPings(this.session, this.adData, this.adData.impressionUrls);
            this.impressionSent = true;
        }
    }

    @Override
    public final void onAdClicked() {
        this.reporter.sendPings(this.session, this.adData, this.adData.clickUrls);
    }

    @Override
    public final void onDestroyed() {
    }

    @Override
    public final void onAdClosed() {
        this.reporter.sendPings(this.session, this.adData, this.adData.closeUrls);
    }

    @Override
    public final void onAdCompleted() {
        this.reporter.sendPings(this.session, this.adData, this.adData.completionUrls);
    }
}
