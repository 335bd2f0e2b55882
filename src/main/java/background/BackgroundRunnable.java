package background;

import crashlytics.reporting.ReportSender;

import java.io.Flushable;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Kind 1 (the only kind) flushes the sender's transport, then counts the latch down, so a report
 * callback waiting on the latch goes on at once instead of after its timeout.
 */
public final class BackgroundRunnable implements Runnable {
    public final int kind;
    public final ReportSender sender;
    public final CountDownLatch latch;

    public BackgroundRunnable(int kind, ReportSender sender, CountDownLatch latch) {
        this.kind = kind;
        this.sender = sender;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // DataTransport's Transport has no flush: schedule() has already handed the event over.
        // Only a transport that buffers (a Flushable one) has something to flush. A failed flush
        // still releases the latch.
        try {
            if (sender.transport instanceof Flushable) {
                ((Flushable) sender.transport).flush();
            }
        } catch (IOException e) {
        } finally {
            latch.countDown();
        }
    }
}
