/*
 * Tests the report sending path and the multi-purpose DispatchRunnable, using fake collaborators.
 * A ReportSender wraps the recording transport Rec, a Settings and an on-demand counter. Reports
 * go through its executor or through sendReport, and the schedule callback completes a
 * TaskCompletionSource with either the report or the failure. The penalty tests move
 * penaltyStartTime backwards to simulate elapsed time instead of waiting. DispatchRunnable takes
 * an integer kind that selects unrelated jobs, and each job is checked through what it writes to
 * got, to views or to shadows.
 */
package crashlytics.reporting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.browser.browseractions.a_2;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.provider.k_2;

import com.google.android.datatransport.*;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzbu;
import com.google.android.gms.common.api.internal.*;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.*;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.iab.omid.library.unity3d.internal.g_2;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.v2000.scarads.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    /**
     * Shared log of everything the fakes see: scheduled events, booleans from Rec.toString, log
     * messages and callback values. Tests read it by position, so the order of calls matters.
     */
    final List<Object> got = new ArrayList<>();
    /**
     * Passed to every schedule callback: null means success, and a set exception fails the pending
     * task.
     */
    Exception fail;
    OnDemandCounter counter = new OnDemandCounter();
    CrashlyticsReportWithSessionId report = new CrashlyticsReportWithSessionId("r", "s1");
    TaskCompletionSource<Object> task = new TaskCompletionSource<>();
    Context ctx = RuntimeEnvironment.getApplication();

    class Rec implements Transport<Object> {
        public void send(Event<Object> e) {}
        /**
         * Records the event, then finishes scheduling at once on the calling thread with the
         * current fail value.
         */
        public void schedule(Event<Object> e, TransportScheduleCallback cb) { got.add(e); cb.onSchedule(fail); }
        /**
         * Recording whether the task was already done shows whether logging happened before or
         * after completion.
         */
        @Override public String toString() { got.add(task.isComplete()); return "Rec"; } // ForcedSender logs it
    }

    /**
     * Each call builds a fresh sender that shares this test's counter and writes into the same got
     * list.
     */
    ReportSender sender(double rate) { return new ReportSender(new Rec(), new Settings(rate, 2, 60), counter); }

    @Before public void setUp() { setFill(false); }

    @Test public void reportReachesTransportAndTaskCompletes() throws Exception {
        ReportSender s = sender(6000);
        // The dropped count is preset to 4 so the test can check that a successful send resets it
        // to 0.
        counter.droppedOnDemandExceptions.set(4);
        s.executor.execute(new DispatchRunnable(s, report, task, 0));
        // Shutting down and awaiting termination guarantees the runnable has finished before the
        // assertions run.
        s.executor.shutdown();
        assertTrue(s.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Event.ofUrgent("r"), got.get(0));
        assertSame(report, task.getResult());
        assertEquals(0, counter.droppedOnDemandExceptions.get());
    }

    @Test public void callbackOutcomes() {
        ReportSender s = sender(10);
        s.sendReport(report, task);
        // got[0] is the scheduled event and got[1] is false, so the transport was logged before
        // the task completed.
        assertEquals(false, got.get(1));
        assertSame(report, task.getResult());
        // After three seconds a second send also completes with the report. It adds only its
        // event, because the ForcedSender log happens once, as the size of 3 and the single log
        // entry show.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        task = new TaskCompletionSource<>();
        s.sendReport(report, task);
        assertSame(report, task.getResult());
        fail = new Exception();
        task = new TaskCompletionSource<>();
        // Calling the callback directly with an exception fails the task with that exception and
        // adds nothing to got.
        new ReportScheduleCallback(s, task, true, report).onSchedule(fail);
        assertSame(fail, task.getException());
        assertEquals(3, got.size());
        List<ShadowLog.LogItem> flushed = ShadowLog.getLogsForTag("TRuntime.ForcedSender");
        assertEquals(1, flushed.size());
        assertTrue(flushed.get(0).msg.endsWith("got `Rec`."));
    }

    /**
     * Pretends that secs seconds have passed since penaltyStartTime, then recomputes the penalty.
     */
    static int back(ReportSender s, long secs) { s.penaltyStartTime -= secs * 1000; return s.updatePenalty(); }

    @Test public void updatePenalty() {
        ReportSender s = sender(2);
        // With two items queued on a sender built with 2, the penalty grows over time; after the
        // queue is cleared it shrinks.
        s.queue.add((Runnable) () -> {});
        s.queue.add((Runnable) () -> {});
        assertEquals(0, s.updatePenalty());
        // 150 s adds 2. The next 30 s adds nothing, but another 30 s adds 1, so leftover seconds
        // carry over to the next call instead of being lost.
        assertEquals(2, back(s, 150));
        assertEquals(2, back(s, 30));
        assertEquals(3, back(s, 30));
        s.currentPenalty = 99;
        // 99 plus three minutes stops at 100.
        assertEquals(100, back(s, 180));
        s.queue.clear();
        // With the queue empty, two minutes take 2 off, and a very long gap stops at 0 rather than
        // going negative.
        assertEquals(98, back(s, 120));
        assertEquals(0, back(s, 6000));
    }

    @Test public void delayFormula() {
        ReportSender s = sender(6000);
        s.updatePenalty();
        s.currentPenalty = 3;
        long t = System.nanoTime();
        // At penalty 3 the runnable waits before sending: the log reports 0.08 s and the call
        // takes at least 80 ms.
        new DispatchRunnable(s, report, task, 0).run();
        assertTrue(System.nanoTime() - t >= 80_000_000L);
        s.currentPenalty = 100;
        // Penalty 100 logs a delay of 3600.00 s. The thread is interrupted first, so that wait
        // ends at once and the test does not block, yet the log line is still written.
        Thread.currentThread().interrupt();
        new DispatchRunnable(s, report, new TaskCompletionSource<>(), 0).run();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("FirebaseCrashlytics")) got.add(i.msg);
        assertTrue(got.containsAll(Arrays.asList("Delay for: 0.08 s for report: s1", "Delay for: 3600.00 s for report: s1")));
    }

    /**
     * The fill flags are static and span three adapter versions; setUp clears all of them so that
     * one test's fill cannot leak into the next.
     */
    static void setFill(boolean f) {
        ScarInterstitialAd.fill = ScarRewardedAd.fill = f;
        com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd.fill = com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd.fill = f;
        com.unity3d.scar.adapter.v2300.scarads.ScarInterstitialAd.fill = com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd.fill = f;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static Bitmap bitmap() { return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888); }

    /**
     * Kind 2 decodes the Uri through the content resolver into the future. Returns the bitmap
     * width on success, or the class of the failure's cause.
     */
    Object decode(File f) throws Exception {
        ResolvableFuture<Bitmap> fut = ResolvableFuture.create();
        new DispatchRunnable(fut, ctx.getContentResolver(), Uri.fromFile(f), 2).run();
        try { return fut.get().getWidth(); } catch (ExecutionException e) { return e.getCause().getClass(); }
    }

    @Test public void imageAndFutureKinds() throws Exception {
        ImageView img = new ImageView(ctx);
        TextView title = new TextView(ctx);
        title.setText("u");
        a_2 holder = new a_2(img, title);
        ResolvableFuture<Bitmap> fav = ResolvableFuture.create(), bad = ResolvableFuture.create();
        fav.set(bitmap());
        bad.setException(new IOException());
        // The title reads "u", so a runnable for "v" leaves the image alone; the matching one sets
        // the bitmap and makes the view VISIBLE (0).
        new DispatchRunnable(fav, "v", holder, 1).run();
        assertNull(img.getDrawable());
        new DispatchRunnable(fav, "u", holder, 1).run();
        assertEquals(0, img.getVisibility());
        assertSame(fav.get(), ((BitmapDrawable) img.getDrawable()).getBitmap());
        // A failed future makes the view INVISIBLE (4) and clears the drawable's bitmap.
        new DispatchRunnable(bad, "u", holder, 1).run();
        assertEquals(4, img.getVisibility());
        assertNull(((BitmapDrawable) img.getDrawable()).getBitmap());

        File png = File.createTempFile("img", ".png");
        try (OutputStream o = new FileOutputStream(png)) { bitmap().compress(Bitmap.CompressFormat.PNG, 100, o); }
        assertEquals(2, decode(png));
        // From here Robolectric refuses undecodable bytes, so the empty file fails with
        // IOException; a missing path fails on open with FileNotFoundException.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals(IOException.class, decode(File.createTempFile("bad", null)));
        assertEquals(FileNotFoundException.class, decode(new File("/none")));

        // Each callable's result reaches extra through the main-looper handler, and a thrown
        // exception is delivered as null. Nothing arrives until the looper is idled.
        for (Callable<Object> c : Arrays.<Callable<Object>>asList(() -> "res", () -> { throw new Exception(); })) {
            DispatchRunnable r = new DispatchRunnable();
            r.source = c;
            r.extra = (k_2) got::add;
            r.target = new Handler(Looper.getMainLooper());
            r.run();
        }
        assertTrue(got.isEmpty());
        idle();
        assertEquals(Arrays.asList("res", null), got);

        ImageManager im = new ImageManager();
        Uri uri = Uri.parse("content://i/1");
        DispatchRunnable k8 = new DispatchRunnable(im, uri, ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY), 8);
        // Run on the main thread, kind 8 throws IllegalStateException.
        assertThrows(IllegalStateException.class, k8::run);
        Thread t = new Thread(k8);
        t.start();
        // On a worker thread kind 8 succeeds. The loop idles the main looper while joining so that
        // any work the thread posts there can run, and the 2-pixel image is then stored under the
        // uri.
        while (t.isAlive()) { idle(); t.join(10); }
        assertEquals(2, im.loaded.get(uri).getWidth());
    }

    /**
     * Records each lifecycle callback; onCreate records the bundle it is given.
     */
    class Life extends LifecycleCallback {
        public void onCreate(Bundle b) { got.add(b); }
        public void onStart() { got.add("start"); }
        public void onResume() { got.add("resume"); }
        public void onStop() { got.add("stop"); }
        public void onDestroy() { got.add("destroy"); }
    }

    @Test public void lifecycleKinds() {
        zzb f = new zzb();
        // With the default state, no callback is replayed.
        new DispatchRunnable(f, new Life(), "k", 6).run();
        assertTrue(got.isEmpty());
        // At state 3, with a saved bundle under key "k", the callback gets onCreate with that
        // bundle, then start and resume.
        f.state = 3;
        f.savedState = new Bundle();
        Bundle saved = new Bundle();
        f.savedState.putBundle("k", saved);
        new DispatchRunnable(f, new Life(), "k", 6).run();
        assertEquals(Arrays.asList(saved, "start", "resume"), got);
        got.clear();
        zzd g = new zzd();
        g.state = 5;
        // zzd at state 5 replays the whole sequence through destroy; with no saved state, onCreate
        // gets null.
        new DispatchRunnable(g, new Life(), "k", 7).run();
        assertEquals(Arrays.asList(null, "start", "resume", "stop", "destroy"), got);
    }

    @Test public void adKinds() {
        IScarLoadListener l = new IScarLoadListener() {
            public void onAdLoaded() { got.add("loaded"); }
            // Failures are recorded as code and message joined together, so "3No fill." means code
            // 3 with the message "No fill.".
            public void onAdFailedToLoad(int c, String m) { got.add(c + m); }
        };
        Object[] ads = { new ScarInterstitialAd(), new ScarRewardedAd(),
                new com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd(), new com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd(),
                new com.unity3d.scar.adapter.v2300.scarads.ScarInterstitialAd(), new com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd() };
        // These kind numbers pair by index with the ads above.
        int[] kinds = { 4, 5, 13, 14, 15, 16 };
        for (int i = 0; i < 12; i++) {
            // The first six loads run unfilled and each one fails; the second six run filled and
            // each one loads.
            if (i == 6) setFill(true);
            new DispatchRunnable(l, ads[i % 6], null, kinds[i % 6]).run();
        }
        // Idling runs any results that the loads posted to the main looper before they are
        // checked.
        idle();
        assertEquals(Collections.nCopies(6, "3No fill."), got.subList(0, 6));
        assertEquals(Collections.nCopies(6, "loaded"), got.subList(6, 12));
        got.clear();

        zzaph req = new zzaph();
        zzapn ok = new zzapn("body", null);
        // With zzd set, kind 9 delivers the body and adds the intermediate-response marker.
        ok.zzd = true;
        new DispatchRunnable(null, req, ok, 9).run();
        assertTrue(req.delivered);
        assertEquals("body", req.response);
        assertEquals(Arrays.asList("intermediate-response"), req.markers);
        Exception err = new Exception();
        // An error response stores the error, tags the request finished with "done", and runs the
        // given Runnable, which adds "ran".
        new DispatchRunnable((Runnable) () -> got.add("ran"), req, new zzapn(null, err), 9).run();
        assertSame(err, req.error);
        assertEquals("done", req.finishedTag);

        AdManagerAdView view = new AdManagerAdView();
        zzbhk holder = new zzbhk(got::add);
        // A null third argument adds nothing; with a zzbu the view is passed to the listener.
        new DispatchRunnable(holder, new AdManagerAdView(), null, 10).run();
        new DispatchRunnable(holder, view, new zzbu(), 10).run();
        // A null listener is skipped; a set listener receives the JSON and the URL.
        new DispatchRunnable(new zzcao(null), "{}", "u", 11).run();
        new DispatchRunnable(new zzcao((j, u) -> got.add(j + u)), "{}", "u", 11).run();
        assertEquals(Arrays.asList("ran", view, "{}u"), got);

        WebView web = new WebView(ctx);
        // Kind 12 loads the HTML into the WebView with a base URL, as the shadow records.
        new DispatchRunnable(new g_2(), web, "<p>x</p>", 12).run();
        assertEquals("<p>x</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
