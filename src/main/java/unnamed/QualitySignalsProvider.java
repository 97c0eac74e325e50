/*
 * Produces a pending writer that adds quality signals, a sequence number and a session id to a
 * Bundle. Feature flags decide when the signals are gathered: upfront when collect() runs, or
 * later when the writer fills its target. They also decide whether that later gathering holds a
 * shared lock.
 */
package unnamed;

import android.os.Bundle;

public final class QualitySignalsProvider implements SignalSource<Object> {
    /**
     * Static, so the locked path serializes signal gathering across all instances.
     */
    public static final Object LOCK;
    public final SignalsProvider signalsProvider;
    public final String sessionId;
    public final String seqNum;
    public final EventLogger eventLogger;
    public final Scheduler scheduler;

    public QualitySignalsProvider(final String seqNum, final String sessionId, final EventLogger eventLogger, final SignalsProvider signalsProvider, final Scheduler scheduler) {
        this.seqNum = seqNum;
        this.sessionId = sessionId;
        this.eventLogger = eventLogger;
        this.signalsProvider = signalsProvider;
        this.scheduler = scheduler;
    }

    @Override
    public final PendingResult<Object> collect() {
        final Bundle bundle = new Bundle();
        if (FlagConfig.reader().read(FeatureFlags.QUALITY_SIGNALS_UPFRONT)) {
            this.eventLogger.log(this.scheduler.label);
            bundle.putAll(this.signalsProvider.getSignals());
        }
        return FutureUtil.fromWriter((SignalWriter<Bundle>) target -> {
            // The flag is read again when the writer runs rather than reused from collect().
            if (FlagConfig.reader().read(FeatureFlags.QUALITY_SIGNALS_UPFRONT)) {
                target.putBundle("quality_signals", bundle);
            } else if (FlagConfig.reader().read(FeatureFlags.QUALITY_SIGNALS_LOCKED)) {
                synchronized (LOCK) {
                    this.eventLogger.log(this.scheduler.label);
                    target.putBundle("quality_signals", this.signalsProvider.getSignals());
                }
            } else {
                this.eventLogger.log(this.scheduler.label);
                target.putBundle("quality_signals", this.signalsProvider.getSignals());
            }
            // Written in every branch, after the signals.
            target.putString("seq_num", this.seqNum);
            target.putString("session_id", this.sessionId);
        });
    }

    static {
        LOCK = new Object();
    }
}
