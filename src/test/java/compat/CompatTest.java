/*
 * Tests call the compat helpers directly and check what they did through Robolectric shadows.
 * Robolectric's registration records give receiver flags and permissions, and idling the main
 * looper runs posted tasks and delivers broadcasts. Results from the revocation service come back
 * through a ResolvableFuture that must be set on the connection before it is used. The got list of
 * received actions and the asked counter are shared within a test, so later assertions depend on
 * earlier steps.
 */
package compat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;
import androidx.core.content.UnusedAppRestrictionsBackportCallback;
import androidx.core.content.UnusedAppRestrictionsBackportService;
import androidx.core.util.Predicate;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import escape.UnicodeEscapePattern;
import valvalio.ValvaLioSwitchMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
    Application app;
    /**
     * Actions delivered to any receiver made by rcv, in delivery order; all receivers in a test
     * append to this one list.
     */
    List<String> got = new ArrayList<>();
    /**
     * Counts calls that reach a service built by svc, so a test can prove that a request was never
     * forwarded.
     */
    int asked;

    @Before public void setUp() { app = RuntimeEnvironment.getApplication(); }

    BroadcastReceiver rcv() {
        return new BroadcastReceiver() { @Override public void onReceive(Context c, Intent i) { got.add(i.getAction()); } };
    }

    /**
     * Matches Robolectric's registration record by receiver identity; returns null when the
     * receiver was never registered, and the caller then fails on field access.
     */
    ShadowApplication.Wrapper reg(BroadcastReceiver r) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) if (w.broadcastReceiver == r) return w;
        return null;
    }

    @Test public void helpers() throws Exception {
        Thread[] ran = new Thread[1];
        // The task is posted to the main looper, not run inline, so ran[0] stays null until the
        // looper is idled, and it then runs on the main thread.
        ExecutorCompat.getMainExecutor(app).execute(() -> ran[0] = Thread.currentThread());
        assertNull(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran[0]);

        Uri u = Uri.parse("content://a/b");
        Intent i = new Intent().putExtra("p", u).putExtra("s", "v");
        assertEquals(u, IntentExtrasCompat.getParcelableExtra(i, "p", Uri.class));
        // A requested type that does not match the stored value yields null rather than a cast
        // failure; the Serializable lookup with Integer below behaves the same.
        assertNull(IntentExtrasCompat.getParcelableExtra(i, "p", Intent.class));
        assertEquals("v", IntentExtrasCompat.getSerializableExtra(i, "s", String.class));
        assertNull(IntentExtrasCompat.getSerializableExtra(i, "s", Integer.class));
        // setIdentifier returns the same intent, so the getter can read straight from the chained
        // call.
        assertEquals("id", IntentIdentifierCompat.getIdentifier(IntentIdentifierCompat.setIdentifier(i, "id")));
        ShadowEnvironment.addExternalDir("sd");
        // With one external dir "sd" added, the first media dir is that root plus Android/media/
        // and the package name.
        assertTrue(MediaDirsCompat.getExternalMediaDirs(app)[0].getPath().endsWith("sd/Android/media/" + app.getPackageName()));

        BroadcastReceiver r = rcv();
        LegacyReceiverCompat.registerReceiver(app, r, new IntentFilter("L"), null, null, 5);
        // The legacy path passes the flags through unchanged: 5 in, 5 recorded.
        assertEquals(5, reg(r).flags);
        // An install grants what the manifest requests; Robolectric grants nothing by itself.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ReceiverCompat.registerReceiver(app, rcv(), new IntentFilter("A"), null, null, ReceiverCompat.RECEIVER_NOT_EXPORTED);
        // setPackage makes the broadcast explicit to this app, so the not-exported receiver still
        // gets it; delivery waits for the looper idle.
        app.sendBroadcast(new Intent("A").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("A"), got);

        ComponentName cn = new ComponentName(app, "S");
        // The returned name is the one set in the intent, and Robolectric records that intent as
        // the next started service.
        assertEquals(cn, ReceiverCompat.startForegroundService(app, new Intent().setComponent(cn)));
        assertEquals(cn, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test public void receiverFlags() {
        // This app-private permission is what not-exported registration relies on; the test first
        // proves it is required, then grants it.
        String own = app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        try {
            // Without that permission, registration throws and the message names the missing
            // permission.
            ReceiverCompat.registerReceiver(app, rcv(), new IntentFilter("X"), null, null, ReceiverCompat.RECEIVER_NOT_EXPORTED);
            fail();
        } catch (RuntimeException e) { assertTrue(e.getMessage().contains(own)); }
        shadowOf(app).grantPermissions(own);
        // Each case lists the flags passed, the permission passed, the expected recorded
        // permission and the expected recorded flags. With no permission given, the app's own
        // permission is filled in; a given one is kept. In both cases 4 is removed from the flags:
        // 4 becomes 0 and 5 becomes 1.
        Object[][] cases = {{4, null, own, 0}, {5, "p", "p", 1}};
        for (Object[] c : cases) {
            BroadcastReceiver r = rcv();
            ReceiverCompat.registerReceiver(app, r, new IntentFilter("X"), (String) c[1], null, (int) c[0]);
            assertEquals(c[2], reg(r).broadcastPermission);
            assertEquals(c[3], reg(r).flags);
        }
    }

    /**
     * Fake service that answers every query at once with the given pair; a RemoteException from
     * the callback becomes an AssertionError so that it fails the test.
     */
    UnusedAppRestrictionsBackportService svc(boolean supported, boolean granted) {
        return new UnusedAppRestrictionsBackportService() {
            @Override public void isPermissionRevocationEnabled(UnusedAppRestrictionsBackportCallback cb) {
                asked++;
                try { cb.onResult(supported, granted); } catch (RemoteException e) { throw new AssertionError(e); }
            }
        };
    }

    /**
     * Runs the connection without binding. The future must exist before onServiceConnected,
     * because the connection completes it with the computed status. The wait is capped at one
     * second.
     */
    int query(IBinder b) throws Exception {
        RevocationServiceConnection c = new RevocationServiceConnection(app);
        c.future = ResolvableFuture.create();
        c.onServiceConnected(new ComponentName(app, "R"), b);
        return c.future.get(1, TimeUnit.SECONDS);
    }

    @Test public void revocationQuery() throws Exception {
        ComponentName cn = new ComponentName(app, "R");
        shadowOf(app).setComponentNameAndServiceForBindService(cn, new RevocationServiceStub(svc(true, true)));
        RevocationServiceConnection c = new RevocationServiceConnection(app);
        c.future = ResolvableFuture.create();
        // Robolectric maps the component to the stub, so binding succeeds; onServiceConnected runs
        // only when the main looper is idled.
        assertTrue(app.bindService(new Intent().setComponent(cn), c, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        // Supported and granted gives status 3.
        assertEquals(3, (int) c.future.get(1, TimeUnit.SECONDS));
    }

    @Test public void revocationOutcomes() throws Exception {
        // Supported but not granted gives 2; unsupported gives 0 whatever the grant; a stub whose
        // call throws RemoteException also gives 0 instead of an exception.
        assertEquals(2, query(new RevocationServiceStub(svc(true, false))));
        assertEquals(0, query(new RevocationServiceStub(svc(false, true))));
        assertEquals(0, query(new IUnusedAppRestrictionsBackportService.Stub() {
            @Override public void isPermissionRevocationEnabledForApp(IUnusedAppRestrictionsBackportCallback cb) throws RemoteException {
                throw new RemoteException("dead");
            }
        }));
        // The earlier queries already counted, so the counter is reset; a null callback is then
        // not forwarded to the wrapped service.
        asked = 0;
        new RevocationServiceStub(svc(true, true)).isPermissionRevocationEnabledForApp(null);
        assertEquals(0, asked);
    }

    @Test public void sanitizer() {
        Uri u = Uri.parse("content://auth.x/p");
        // In each of these modes the Uri's authority must match exactly: "auth" is not accepted as
        // a prefix of "auth.x".
        for (int m : new int[] {0, 3, 4, 5}) {
            assertTrue(new SanitizerPredicate("auth.x", m).test(u));
            assertFalse(new SanitizerPredicate("auth", m).test(u));
        }
        // Mode 2 matches the package of a ComponentName, not a prefix of its class name.
        assertTrue(new SanitizerPredicate("p", 2).test(new ComponentName("p", "q.C")));
        assertFalse(new SanitizerPredicate("q", 2).test(new ComponentName("p", "q.C")));
        // Mode 1 compares the string itself.
        assertFalse(new SanitizerPredicate("x", 1).test("y"));

        // Mode 0 writes the message to the log under the IntentSanitizer tag; mode 1 throws a
        // SecurityException that carries it.
        new SanitizerConsumer(0).accept("filtered");
        assertEquals("filtered", ShadowLog.getLogsForTag("IntentSanitizer").get(0).msg);
        try { new SanitizerConsumer(1).accept("thrown"); fail(); } catch (SecurityException e) { assertEquals("thrown", e.getMessage()); }
    }

    @Test public void sanitizerLogic() {
        // The raw Predicate type lets the default and, or and negate combine instances; x and x2
        // are separate objects with the same value.
        Predicate x = new SanitizerPredicate("x", 1), x2 = new SanitizerPredicate("x", 1), y = new SanitizerPredicate("y", 1);
        assertTrue(x.and(x2).test("x"));
        // and needs both sides to accept, whichever order they come in.
        assertFalse(x.and(y).test("x"));
        assertFalse(y.and(x).test("x"));
        // or accepts if either side does, and rejects a value that neither matches.
        assertFalse(x.or(y).test("z"));
        assertTrue(x.or(y).test("y"));
        assertTrue(x.or(y).test("x"));
        assertFalse(x.negate().test("x"));
        assertTrue(x.negate().test("y"));
    }

    @Test public void tables() {
        // The array is indexed by enum ordinal: BANNER maps to 1, REWARDED maps to 2, and
        // INTERSTITIAL has no entry, so it reads the default 0.
        int[] map = ValvaLioSwitchMap.$SwitchMap$com$unity3d$scar$adapter$common$scarads$UnityAdFormat;
        assertEquals(1, map[UnityAdFormat.BANNER.ordinal()]);
        assertEquals(2, map[UnityAdFormat.REWARDED.ordinal()]);
        assertEquals(0, map[UnityAdFormat.INTERSTITIAL.ordinal()]);

        // The pattern must match the whole string: a backslash, a lowercase u and exactly four hex
        // digits in either case. It rejects a non-hex digit, three or five digits, an uppercase U,
        // a missing backslash and a doubled leading backslash.
        for (String s : new String[] {"\\u00e9", "\\uABcd"}) assertTrue(s, UnicodeEscapePattern.PATTERN.matcher(s).matches());
        for (String s : new String[] {"\\u12g4", "\\u123", "\\u12345", "\\U1234", "u1234", "\\\\u12"})
            assertFalse(s, UnicodeEscapePattern.PATTERN.matcher(s).matches());
    }
}
