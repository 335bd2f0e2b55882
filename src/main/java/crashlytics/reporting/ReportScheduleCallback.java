/*
 * Completes a report's task once the transport has scheduled its event. A scheduling error fails
 * the task. On success it can first wait up to two seconds for a background job run on a fresh
 * thread, and then it completes the task with the report.
 */
package crashlytics.reporting;

import background.BackgroundRunnable;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ReportScheduleCallback implements TransportScheduleCallback {
    public final ReportSender sender;
    public final TaskCompletionSource completionSource;
    public final boolean waitForFlush;
    public final CrashlyticsReportWithSessionId report;

    public ReportScheduleCallback(ReportSender sender, TaskCompletionSource completionSource,
                                  boolean waitForFlush, CrashlyticsReportWithSessionId report) {
        this.sender = sender;
        this.completionSource = completionSource;
        this.waitForFlush = waitForFlush;
        this.report = report;
    }

    @Override
    public final void onSchedule(Exception exception) {
        if (exception != null) {
            // The try variant ignores a task that is already complete instead of throwing.
            this.completionSource.trySetException(exception);
            return;
        }

        if (this.waitForFlush) {
            CountDownLatch latch = new CountDownLatch(1);

            // A new thread runs BackgroundRunnable kind 1 with the sender and the latch, leaving
            // the transport's callback thread only to wait.
            new Thread(new BackgroundRunnable(1, this.sender, latch)).start();

            // The wait is capped at two seconds and ignores interrupts; after a timeout the task
            // is completed anyway.
            Utils.awaitUninterruptibly(latch, 2L, TimeUnit.SECONDS);
        }

        this.completionSource.trySetResult(this.report);
    }
}
