package app.dispatch;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import androidx.activity.*;
import androidx.appcompat.graphics.drawable.*;
import androidx.customview.widget.*;
import androidx.room.RoomDatabase;
import androidx.room.t_2;
import androidx.work.*;
import androidx.work.impl.workers.*;
import com.google.android.gms.ads.internal.client.zzeu;
import com.google.android.gms.ads.internal.client.zzew;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.common.*;
import com.google.android.gms.common.api.internal.*;
import com.google.android.gms.internal.ads.ma;
import com.google.android.gms.tasks.g_2;
import com.google.common.util.concurrent.*;
import com.google.firebase.crashlytics.internal.common.*;
import com.iab.omid.library.unity3d.walking.*;
import com.unity3d.scar.adapter.v2000.scarads.ScarBannerAd;
import io.obtetix.suezx.*;
import java.io.*;
import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.ReentrantLock;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
  final Application app = RuntimeEnvironment.getApplication();
  final List<String> log = Collections.synchronizedList(new ArrayList<>());

  static void run(Object target, int kind) { new DispatchRunnable(target, kind).run(); }

  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  <T> T spy(Class<T> type, Object answer) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> log.add(m.getName()) ? answer : answer));
  }

  @After public void reset() {
    fill(false);
    SuezXInterstitialAd.response = "";
  }

  static void fill(boolean f) {
    ScarBannerAd.fill = com.unity3d.scar.adapter.v2100.scarads.ScarBannerAd.fill = com.unity3d.scar.adapter.v2300.scarads.ScarBannerAd.fill = f;
  }

  @Test public void suezxCallersRunKinds27to29() throws Exception {
    AdServer.start();
    shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
    var banner = new SuezXBannerAd(app);
    banner.setPublisherId("p1");
    banner.setInventoryId("i1");
    banner.setBannerListener(spy(SuezXBannerAd.SuezXBannerListener.class, null));
    banner.loadAd();
    for (int i = 0; i < 200 && log.isEmpty(); i++) { Thread.sleep(50); idle(); }
    assertEquals(List.of("onBannerLoaded"), log);
    assertTrue(shadowOf(banner.bannerWebView).getLastLoadDataWithBaseURL().data.contains("publisher p1, inventory i1"));
    ((SuezXBannerWebInterface) shadowOf(banner.bannerWebView).getJavascriptInterface("tpmn_android")).setClose("");
    idle();
    assertTrue(log.get(1).equals("onBannerClosed") && banner.getVisibility() == View.GONE);

    SuezXInterstitialAd.response = "<p>ad</p>";
    var activity = Robolectric.buildActivity(SuezXInterstitialActivity.class).setup();
    var shown = activity.get();
    new SuezXInterstitialAd(shown).setInterstitialListener(spy(SuezXInterstitialAd.SuezXInterstitialListener.class, null));
    var page = (WebView) ((ViewGroup) shadowOf(shown).getContentView()).getChildAt(0);
    ((SuezXInterstitialWebInterface) shadowOf(page).getJavascriptInterface("tpmn_android")).setClose("");
    idle();
    assertEquals("onInterstitialDismissed", log.get(2));
    assertTrue(shown.isFinishing());
    activity.destroy();
    assertTrue(shadowOf(page).wasDestroyCalled());
  }

  @Test public void kindsRunOnTheirTargets() throws Exception {
    var web = new WebView(app);
    new DispatchRunnable(new com.iab.omid.library.unity3d.publisher.b(web)).run();
    var walker = new TreeWalker();
    run(walker, 1);
    var view = new View(app);
    run(view, 3);
    var drag = new ViewDragHelper();
    drag.setDragState(1);
    run(drag, 4);
    assertTrue(shadowOf(web).wasDestroyCalled() && TreeWalker.a(walker).getWalks() == 1 && view.isNestedScrollingEnabled() && drag.getViewDragState() == 0);
    var done = new CoroutineWorker();
    var cancelled = new CoroutineWorker();
    done.future.set(null);
    cancelled.future.cancel(false);
    run(done, 6);
    run(cancelled, 6);
    assertTrue(!done.job.isCancelled() && cancelled.job.isCancelled());
    var tracking = new ConstraintTrackingWorker(() -> log.add("work"), true);
    run(tracking, 7);
    assertEquals(ConstraintTrackingWorker.Result.SUCCESS, tracking.future.get());
    var fade = new DrawableContainerCompat();
    var shown = new GradientDrawable();
    fade.setEnterFadeDuration(100);
    fade.selectDrawable(shown);
    fade.setCallback(spy(Drawable.Callback.class, null));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    run(fade, 8);
    assertTrue(shown.getAlpha() == 127 && log.remove("scheduleDrawable") && log.remove("invalidateDrawable"));
    fill(true);
    var s2000 = new ScarBannerAd();
    var s2100 = new com.unity3d.scar.adapter.v2100.scarads.ScarBannerAd();
    var s2300 = new com.unity3d.scar.adapter.v2300.scarads.ScarBannerAd();
    run(s2000, 9);
    run(s2100, 25);
    run(s2300, 26);
    idle();
    assertTrue(s2000.loaded && s2100.loaded && s2300.loaded);
    List<Integer> codes = new ArrayList<>();
    run(new com.google.android.gms.ads.internal.client.t_2(new zzeu(codes::add)), 10);
    run(new com.google.android.gms.ads.internal.client.t_2(new zzeu(null)), 10);
    run(new zzew(codes::add), 11);
    run(new zzew(c -> { throw new RemoteException(); }), 11);
    assertEquals(List.of(1, 1), codes);
    run(new zzb() { public void zza() { log.add("zza" + (getThread() == Thread.currentThread())); } }, 12);
    BroadcastReceiver.PendingResult[] result = {null};
    app.registerReceiver(new BroadcastReceiver() {
      public void onReceive(Context c, Intent i) { result[0] = goAsync(); }
    }, new IntentFilter("d"), Context.RECEIVER_NOT_EXPORTED);
    app.sendBroadcast(new Intent("d").setPackage(app.getPackageName()));
    idle();
    run(null, 13);
    run(result[0], 13);
    assertTrue(((ShadowBroadcastPendingResult) Shadow.extract(result[0])).getFuture().isDone());
    var notices = app.getSystemService(NotificationManager.class);
    notices.notify(GoogleApiAvailabilityLight.NOTIFICATION_ID, new Notification());
    run(new zaaw(app, new GoogleApiAvailabilityLight()), 14);
    assertEquals(0, shadowOf(notices).size());
    run(new zabq(() -> log.add("zaj")), 15);
    run(new zact(r -> log.add("zae" + r.getErrorCode())), 16);
    b[] client = {null};
    client[0] = new b(() -> {
      log.add("d" + ((ReentrantLock) client[0].m).isHeldByCurrentThread());
      throw new IllegalStateException();
    });
    assertThrows(IllegalStateException.class, () -> run(client[0], 17));
    assertFalse(((ReentrantLock) client[0].m).isLocked());
    g_2[] canceled = {new g_2(null)};
    run(canceled[0], 18);
    canceled[0] = new g_2(() -> log.add("onCanceled" + Thread.holdsLock(canceled[0].c)));
    run(canceled[0], 18);
    ClosingFuture[] closing = {null};
    closing[0] = new ClosingFuture(() -> log.add("close" + closing[0].state()));
    closing[0].checkAndUpdateState(u0_2.OPEN, u0_2.WILL_CLOSE);
    run(closing[0], 22);
    var crash = new CrashlyticsBackgroundWorker();
    run(crash, 24);
    assertTrue(closing[0].state() == u0_2.CLOSED && crash.isExecutorThread.get());
    assertEquals(List.of("work", "zzatrue", "zaj", "zae4", "dtrue", "onCanceledtrue", "closeCLOSING"), log);
  }

  @Implements(Activity.class)
  public static class FailingBack extends ShadowActivity {
    RuntimeException error;

    @Implementation @Override protected void finish() { if (error != null) throw error; super.finish(); }
  }

  @Config(shadows = FailingBack.class)
  @Test public void backHandlingSwallowsOnlyTheStateLossError() {
    var activity = Robolectric.setupActivity(ComponentActivity.class);
    FailingBack back = Shadow.extract(activity);
    var stateLoss = "Can not perform this action after onSaveInstanceState";
    for (RuntimeException e : List.of(new IllegalStateException("other"), new IllegalStateException(), new IllegalArgumentException(stateLoss))) {
      back.error = e;
      assertSame(e, assertThrows(RuntimeException.class, () -> run(activity, 2)));
    }
    back.error = new IllegalStateException(stateLoss);
    run(activity, 2);
    back.error = null;
    run(activity, 2);
    assertTrue(activity.isFinishing());
  }

  @Test public void liveDataRefreshSubmittedOnceOnlyWhenObserved() {
    var db = new RoomDatabase(r -> { log.add("query"); r.run(); }, r -> { log.add("transaction"); r.run(); });
    var unobserved = new t_2(db, true, () -> 0);
    unobserved.f.set(false);
    run(unobserved, 5);
    assertTrue(unobserved.f.get());
    var transaction = new t_2(db, true, () -> log.add("compute"));
    transaction.onActive();
    run(transaction, 5);
    transaction.f.set(false);
    run(transaction, 5);
    var query = new t_2(db, false, () -> 0);
    query.onActive();
    query.f.set(false);
    run(query, 5);
    assertEquals(List.of("transaction", "compute", "query"), log);
  }

  @Test public void quietCloseDropsOnlyIoAndRuntimeExceptions() {
    run((Closeable) () -> log.add("closed"), 21);
    run((Closeable) () -> { throw new IOException(); }, 21);
    run((Closeable) () -> { throw new IllegalStateException(); }, 21);
    assertThrows(AssertionError.class, () -> run((Closeable) () -> { throw new AssertionError(); }, 21));
    assertEquals(List.of("closed"), log);
  }

  e_2 service(String failing) {
    var service = new e_2(new AbstractExecutionThreadService() {
      void step(String name) throws Exception { log.add(name); if (failing.contains(name)) throw new Exception(name); }
      public void startUp() throws Exception { step("startUp"); }
      public void run() throws Exception { step("run"); }
      public void shutDown() throws Exception { step("shutDown"); }
    });
    service.startAsync();
    return service;
  }

  @Test public void serviceLifeCycle() {
    e_2 normal = service(""), stopping = service(""), runFails = service("run shutDown"), startFails = service("startUp");
    stopping.stopAsync();
    for (e_2 s : List.of(normal, stopping, runFails, startFails)) run(s, 19);
    assertEquals(List.of("startUp", "run", "shutDown", "startUp", "shutDown", "startUp", "run", "shutDown", "startUp"), log);
    assertTrue(normal.state() == e_2.State.TERMINATED && stopping.state() == e_2.State.TERMINATED);
    assertEquals("run startUp", runFails.failureCause().getMessage() + " " + startFails.failureCause().getMessage());
  }

  @Test public void scheduledIterationUnderLock() {
    C_2[] task = {null};
    task[0] = new C_2(new C_2.Iteration() {
      public void runOneIteration() throws Exception {
        log.add("iteration" + ((ReentrantLock) task[0].c).isHeldByCurrentThread());
        if (log.size() > 1) throw new Exception("second");
      }
      public void shutDown() throws Exception { log.add("shutDown"); throw new Exception("dropped"); }
    });
    run(task[0], 20);
    assertNull(task[0].failureCause());
    run(task[0], 20);
    run(task[0], 20);
    assertEquals(List.of("iterationtrue", "iterationtrue", "shutDown"), log);
    assertTrue(task[0].failureCause().getMessage().equals("second") && task[0].a.isCancelled() && !((ReentrantLock) task[0].c).isLocked());
  }

  @Test public void timeoutFuture() throws Exception {
    var timeout = new DispatchRunnable();
    timeout.run();
    c2<String> finished = new c2<>(null), future = new c2<>(finished);
    finished.complete("value");
    timeout.target = future;
    timeout.run();
    assertTrue(future.get().equals("value") && !finished.isCancelled());
    for (long delay : new long[] {-25, 10}) {
      var delegate = new c2<String>(null);
      var expected = (delay < 0 ? "Timed out (timeout delayed by 25 ms after scheduled time): " : "Timed out: ") + delegate;
      timeout.target = future = new c2<>(delegate);
      future.b = spy(ScheduledFuture.class, delay);
      timeout.run();
      timeout.run();
      var error = (ma) assertThrows(ExecutionException.class, future::get).getCause();
      assertEquals(expected, error.getMessage());
      assertTrue(error.kind == 1 && delegate.isCancelled() && future.b == null && timeout.target == null);
    }
  }
}
