/*
 * Runs one of many unrelated jobs on whatever thread executes it, chosen by the `kind` value fixed
 * at construction. The three untyped slots `target`, `source` and `extra` carry that job's
 * arguments, and each case casts them to the types it needs. The jobs are: sending a crash report
 * and then sleeping for a backoff delay, showing a favicon once its future resolves, decoding a
 * content URI into a future, posting a callable's result to a handler, starting ad loads,
 * replaying lifecycle callbacks, and forwarding ad and measurement events. A slot mismatch for the
 * chosen kind surfaces as a ClassCastException inside `run`.
 */
package crashlytics.reporting;

import adload.AdLoadCallback;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.browseractions.a_2;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.provider.k_2;

import app.dispatch.ResultRunnable;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzbu;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzb;
import com.google.android.gms.common.api.internal.zzd;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.common.internal.Asserts;
import com.google.android.gms.internal.ads.zzaph;
import com.google.android.gms.internal.ads.zzapn;
import com.google.android.gms.internal.ads.zzbhk;
import com.google.android.gms.internal.ads.zzcao;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.iab.omid.library.unity3d.internal.g_2;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the `run` branch; values 0 to 15 have their own case, and any other value takes the
     * default rewarded-ad load.
     */
    public final int kind;
    /**
     * The slots are public and non-final so the no-argument form can be filled in after
     * construction.
     */
    public Object target;
    public Object source;
    public Object extra;

    public DispatchRunnable() {
        // Kind 3 is the callable-to-handler job, so `source`, `target` and `extra` must be set to
        // a Callable, a Handler and the `k_2` value before `run`.
        kind = 3;
    }

    @Override
    public final void run() {
        Bundle bundle = null;
        Object result = null;
        switch (kind) {
            case 0:
                ReportSender reportSender = (ReportSender) target;
                CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) source;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) extra;
                // The report is handed to the sender first; the delay below only holds this thread
                // afterwards.
                reportSender.sendReport(report, taskCompletionSource);
                reportSender.onDemandCounter.resetDroppedOnDemandExceptions();

                // Base spacing in milliseconds between uploads, for example 60000 / 10 per minute
                // = 6000 ms.
                double backoffDelay = 60000.0 / reportSender.uploadRatePerMinute;
                double penalty = reportSender.updatePenalty();
                // The base delay is scaled by backoffBase raised to the current penalty and capped
                // at one hour; for example base 1.5, penalty 2 and 6000 ms give 13500 ms, logged
                // as "13.50".
                double sleepMillis = Math.min(3.6E06, Math.pow(reportSender.backoffBase, penalty) * backoffDelay);
                String delayStr = String.format(Locale.US, "%.2f", sleepMillis / 1000.0);

                Logger.getLogger().d("Delay for: " + delayStr + " s for report: " + report.getSessionId());

                try {
                    // An interrupt only ends the wait early; the report was already sent above, so
                    // both paths just return.
                    Thread.sleep((long) sleepMillis);
                    return;
                } catch (InterruptedException e) {
                    return;
                }

            case 1:
                a_2 holder = (a_2) extra;
                TextView titleView = holder.b;
                String expectedUrl = (String) source;
                CharSequence currentUrl = titleView.getText();
                // If the TextView text no longer equals `source`, the result is dropped so the
                // favicon is not applied to a different entry.
                if (!TextUtils.equals(expectedUrl, currentUrl)) {
                    return;
                }
                ListenableFuture faviconFuture = (ListenableFuture) target;
                Bitmap favicon = null;
                try {
                    // Blocks until the future completes; a failed or interrupted get leaves the
                    // bitmap null, which takes the hiding path.
                    favicon = (Bitmap) faviconFuture.get();
                } catch (ExecutionException | InterruptedException e) {
                }
                if (favicon != null) {
                    ImageView imageView = holder.a;
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(favicon);
                    return;
                } else {
                    ImageView imageView2 = holder.a;
                    // The image keeps its space in the layout.
                    imageView2.setVisibility(View.INVISIBLE);
                    imageView2.setImageBitmap(null);
                    return;
                }

            case 2:
                ResolvableFuture future = (ResolvableFuture) target;
                try {
                    ParcelFileDescriptor descriptor = ((ContentResolver) source)
                            .openFileDescriptor((Uri) extra, "r");
                    if (descriptor == null) {
                        future.setException(new FileNotFoundException());
                        return;
                    }
                    Bitmap bmp = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                    // Closed before the decode result is checked, so an IOException from close
                    // fails the future even when decoding worked.
                    descriptor.close();
                    if (bmp != null) {
                        future.set(bmp);
                    } else {
                        // A null bitmap means the bytes could not be decoded, which is reported as
                        // an IOException rather than a null value.
                        future.setException(new IOException("File could not be decoded."));
                    }
                    return;
                } catch (IOException e) {
                    future.setException(e);
                    return;
                }

            case 3:
                try {
                    // If the callable throws, result stays null and null is posted to the handler.
                    result = ((Callable) source).call();
                } catch (Exception e) {
                }
                // The result is wrapped in ResultRunnable kind 3 together with `extra` and posted,
                // so it is delivered on the handler's thread, not on this one.
                ResultRunnable callback = new ResultRunnable(3, (k_2) extra, result);
                ((Handler) target).post(callback);
                return;

            case 4:
                // The callback gets this runnable and code 7; kinds 4 and 5 use the v2000 adapter
                // classes, 13 and 14 the v2100 ones, and 15 and the default the v2300 ones.
                AdLoadCallback interstitialListener = new AdLoadCallback(this, 7);
                ScarInterstitialAd interstitialAd = (ScarInterstitialAd) source;
                interstitialAd.loadAd(interstitialListener);
                return;

            case 5:
                AdLoadCallback rewardedListener = new AdLoadCallback(this, 8);
                ScarRewardedAd rewardedAd = (ScarRewardedAd) source;
                rewardedAd.loadAd(rewardedListener);
                return;

            case 6:
                zzb bundleManager = (zzb) target;
                // Replays callbacks up to the int returned by `zzb.zza`: above 0 runs onCreate,
                // then 2 or more onStart, 3 onResume, 4 onStop and 5 onDestroy; for example 3
                // gives onCreate, onStart, onResume.
                int stateFlag = zzb.zza(bundleManager);
                LifecycleCallback lifecycleCallback = (LifecycleCallback) source;
                if (stateFlag > 0) {
                    if (zzb.zzb(bundleManager) != null) {
                        String key = (String) extra;
                        // The bundle stays null unless `zzb.zzb` returns a map, in which case the
                        // entry under the `extra` key is passed to onCreate.
                        bundle = zzb.zzb(bundleManager).getBundle(key);
                    }
                    lifecycleCallback.onCreate(bundle);
                }
                // The value is read again before each step, so a change made by an earlier
                // callback affects which later ones run.
                if (zzb.zza(bundleManager) >= 2) {
                    lifecycleCallback.onStart();
                }
                if (zzb.zza(bundleManager) >= 3) {
                    lifecycleCallback.onResume();
                }
                if (zzb.zza(bundleManager) >= 4) {
                    lifecycleCallback.onStop();
                }
                if (zzb.zza(bundleManager) >= 5) {
                    lifecycleCallback.onDestroy();
                }
                return;

            case 7:
                zzd bundleManager2 = (zzd) target;
                // Same replay as kind 6, driven by the `zzd` accessors.
                int stateFlag2 = zzd.zza(bundleManager2);
                LifecycleCallback lifecycleCallback2 = (LifecycleCallback) source;
                if (stateFlag2 > 0) {
                    if (zzd.zzb(bundleManager2) != null) {
                        String key2 = (String) extra;
                        bundle = zzd.zzb(bundleManager2).getBundle(key2);
                    }
                    lifecycleCallback2.onCreate(bundle);
                }
                if (zzd.zza(bundleManager2) >= 2) {
                    lifecycleCallback2.onStart();
                }
                if (zzd.zza(bundleManager2) >= 3) {
                    lifecycleCallback2.onResume();
                }
                if (zzd.zza(bundleManager2) >= 4) {
                    lifecycleCallback2.onStop();
                }
                if (zzd.zza(bundleManager2) >= 5) {
                    lifecycleCallback2.onDestroy();
                }
                return;

            case 8:
                // Decoding reads from disk, so this job must run off the main thread.
                Asserts.checkNotMainThread("LoadBitmapFromDiskRunnable can't be executed in the main thread");
                Uri uri = (Uri) source;
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) extra;
                Bitmap decodedBitmap = null;
                if (pfd != null) {
                    try {
                        // An OutOfMemoryError during decoding is swallowed, leaving the bitmap
                        // null, and the descriptor is still closed below.
                        decodedBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    } catch (OutOfMemoryError oom) {
                    }
                    try {
                        pfd.close();
                    } catch (IOException e) {
                    }
                }
                CountDownLatch latch = new CountDownLatch(1);
                ImageManager imgManager = (ImageManager) target;
                Handler handler = ImageManager.zab(imgManager);
                com.google.android.gms.common.images.b runnable =
                        new com.google.android.gms.common.images.b(imgManager, uri, decodedBitmap, latch);
                // The bitmap, possibly null, is handed to the ImageManager's handler together with
                // the latch.
                handler.post(runnable);
                try {
                    // Blocks this thread until the latch given to the posted runnable is counted
                    // down; an interrupt ends the wait early.
                    latch.await();
                    return;
                } catch (InterruptedException e) {
                    return;
                }

            case 9:
                zzaph request = (zzaph) source;
                request.zzw();
                zzapn response = (zzapn) extra;
                // If `response.zzc()` is true, `response.zza` goes to `zzo`; otherwise the field
                // `response.zzc` goes to `zzn`.
                if (response.zzc()) {
                    request.zzo(response.zza);
                } else {
                    request.zzn(response.zzc);
                }
                // The `zzd` flag chooses whether the request is marked with
                // "intermediate-response" or "done".
                if (response.zzd) {
                    request.zzm("intermediate-response");
                } else {
                    request.zzp("done");
                }
                Runnable callback2 = (Runnable) target;
                // The follow-up runnable in `target` is optional and runs after the request has
                // been updated.
                if (callback2 != null) {
                    callback2.run();
                    return;
                }
                return;

            case 10:
                zzbu adRequest = (zzbu) extra;
                AdManagerAdView adView = (AdManagerAdView) source;
                // The listener is told about the view only when `zzb` returns true; otherwise only
                // a log line is written.
                boolean bound = adView.zzb(adRequest);
                zzbhk adListener = (zzbhk) target;
                if (bound) {
                    zzbhk.zzc(adListener).onAdManagerAdViewLoaded(adView);
                    return;
                }
                zzm.zzj("Could not bind.");
                return;

            case 11:
                zzcao impressionListener = (zzcao) target;
                // The event is dropped when `zzcao.zzi` returns null; note `json` is passed before
                // `url`.
                if (zzcao.zzi(impressionListener) != null) {
                    String url = (String) extra;
                    String json = (String) source;
                    zzcao.zzi(impressionListener).zzb(json, url);
                    return;
                }
                return;

            case 12:
                WebView webView = (WebView) source;
                String html = (String) extra;
                g_2 tracker = (g_2) target;
                tracker.c(webView, html);
                return;

            case 13:
                AdLoadCallback interstitialListener21 = new AdLoadCallback(this, 5);
                com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd interstitialAd21 =
                        (com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd) source;
                interstitialAd21.loadAd(interstitialListener21);
                return;

            case 14:
                AdLoadCallback rewardedListener21 = new AdLoadCallback(this, 6);
                com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd rewardedAd21 =
                        (com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd) source;
                rewardedAd21.loadAd(rewardedListener21);
                return;

            case 15:
                AdLoadCallback interstitialListener23 = new AdLoadCallback(this, 7);
                com.unity3d.scar.adapter.v2300.scarads.ScarInterstitialAd interstitialAd23 =
                        (com.unity3d.scar.adapter.v2300.scarads.ScarInterstitialAd) source;
                interstitialAd23.loadAd(interstitialListener23);
                return;

            default:
                AdLoadCallback rewardedListener23 = new AdLoadCallback(this, 8);
                com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd rewardedAd23 =
                        (com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd) source;
                rewardedAd23.loadAd(rewardedListener23);
        }
    }

    /**
     * Maps the arguments as target, source, extra.
     */
    public DispatchRunnable(Object sourcePair, Object destination, Object extra, int kind) {
        this.kind = kind;
        this.target = sourcePair;
        this.source = destination;
        this.extra = extra;
    }

    /**
     * Maps the arguments as source, extra, target, the reverse placement of the first two relative
     * to the four-argument form.
     */
    public DispatchRunnable(Object source, Object extra, Object target, int kind, boolean flag) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
        this.target = target;
    }
}
