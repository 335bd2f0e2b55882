package background;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.ForcedSender;

import crashlytics.reporting.ReportSender;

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
        // DataTransport's runtime uploads what is pending for the transport. A failed flush still
        // releases the latch.
        try {
            ForcedSender.sendBlocking(sender.transport, Priority.HIGHEST);
        } finally {
            latch.countDown();
        }
    }
}
