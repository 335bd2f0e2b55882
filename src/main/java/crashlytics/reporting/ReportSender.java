/*
 * Holds the on-demand upload limits from settings, a bounded single-thread executor, and a penalty
 * that adjusts the delay between sends. `updatePenalty` raises the penalty while the queue is full
 * and lowers it otherwise, one unit per elapsed backoff step. `sendReport` wraps a report in an
 * urgent event and schedules it with a ReportScheduleCallback that completes the caller's task.
 */
package crashlytics.reporting;

import android.os.SystemClock;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.OnDemandCounter;
import com.google.firebase.crashlytics.internal.settings.Settings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportSender {
    public final double uploadRatePerMinute;
    public final double backoffBase;
    public final long backoffStepMillis;
    public final Transport transport;
    public final OnDemandCounter onDemandCounter;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final long lastSendTime;
    public final int maxQueueSize;
    public int currentPenalty;
    public long penaltyStartTime;

    public ReportSender(Transport transport, Settings settings, OnDemandCounter counter) {
        this.uploadRatePerMinute = settings.onDemandUploadRatePerMinute;
        this.backoffBase = settings.onDemandBackoffBase;
        // Settings give the step in seconds, and it is stored in milliseconds.
        this.backoffStepMillis = settings.onDemandBackoffStepDurationSeconds * 1000L;
        this.transport = transport;
        this.onDemandCounter = counter;
        // Final and set only here, so the two-second check in sendReport measures time since this
        // sender was created.
        this.lastSendTime = SystemClock.elapsedRealtime();
        // The cast truncates, so a rate of 2.5 gives a queue of 2; a rate below 1 gives capacity
        // 0, which ArrayBlockingQueue rejects with IllegalArgumentException.
        this.maxQueueSize = (int) this.uploadRatePerMinute;
        this.queue = new ArrayBlockingQueue(this.maxQueueSize);
        // One thread runs tasks while the rest wait in the bounded queue; once it is full, the
        // default rejection policy throws RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(
                1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
        this.currentPenalty = 0;
        this.penaltyStartTime = 0L;
    }

    public final int updatePenalty() {
        if (this.penaltyStartTime == 0L) {
            this.penaltyStartTime = System.currentTimeMillis();
        }
        // Counts whole steps since the last change; for example, with 60000 ms steps and 150000 ms
        // elapsed, steps is 2, so penalty 3 becomes 5 with a full queue and 1 otherwise, kept
        // within 0 to 100.
        int steps = (int) ((System.currentTimeMillis() - this.penaltyStartTime) / this.backoffStepMillis);
        int newPenalty = this.queue.size() == this.maxQueueSize
                ? Math.min(100, this.currentPenalty + steps)
                : Math.max(0, this.currentPenalty - steps);
        // The start time resets only when the penalty changes, so partial steps keep accumulating;
        // the first call sets the start to now and so yields zero steps.
        if (this.currentPenalty != newPenalty) {
            this.currentPenalty = newPenalty;
            this.penaltyStartTime = System.currentTimeMillis();
        }
        return newPenalty;
    }

    public final void sendReport(CrashlyticsReportWithSessionId report, TaskCompletionSource completionSource) {
        Logger.getLogger().d(
                "Sending report through Google DataTransport: " + report.getSessionId());
        long elapsed = SystemClock.elapsedRealtime() - this.lastSendTime;
        // The flush wait applies only within 2000 ms of `lastSendTime`.
        boolean waitForFlush = elapsed < 2000L;

        Event event = Event.ofUrgent(report.getReport());
        ReportScheduleCallback callback = new ReportScheduleCallback(
                this, completionSource, waitForFlush, report);
        this.transport.schedule(event, callback);
    }
}
