/*
 * Runs one deferred action per instance, chosen by the integer kind and applied to the object held
 * in target, so that a single Runnable class can be handed to executors and handlers for many
 * unrelated callers. The two-argument constructor sets both fields directly, while the other two
 * constructors fix kind at 23 or 0. When run executes, it casts target to the type its branch
 * expects. Most branches make a single call, but kinds 19, 20 and 23 carry their own locking,
 * failure reporting and state handling. Nothing is shared between instances; each one works only
 * on its own target.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import android.content.BroadcastReceiver
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.appcompat.graphics.drawable.DrawableContainerCompat
import androidx.customview.widget.ViewDragHelper
import androidx.room.t_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.ads.internal.client.zzeu
import com.google.android.gms.ads.internal.client.zzew
import com.google.android.gms.ads.internal.util.client.zzm
import com.google.android.gms.ads.internal.util.zzb
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.zaaw
import com.google.android.gms.common.api.internal.zabq
import com.google.android.gms.common.api.internal.zact
import com.google.android.gms.internal.ads.ma
import com.google.android.gms.tasks.g_2
import com.google.common.util.concurrent.C_2
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.c2
import com.google.common.util.concurrent.e_2
import com.google.common.util.concurrent.u0_2
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker
import com.iab.omid.library.unity3d.walking.TreeWalker
import com.unity3d.scar.adapter.v2000.scarads.ScarBannerAd
import io.obtetix.suezx.SuezXBannerAd
import io.obtetix.suezx.SuezXBannerWebInterface
import io.obtetix.suezx.SuezXError
import io.obtetix.suezx.SuezXInterstitialWebInterface
import io.obtetix.suezx.SuezXUtils
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Runs one of several deferred actions on [target]; [kind] selects the action.
 */
class DispatchRunnable : Runnable {
    /**
     * Selects the branch taken in run; it is fixed at construction and is never reassigned.
     */
    @JvmField
    val kind: Int
    /**
     * The object that the selected branch casts and acts on. Only kind 23 writes to it after
     * construction, clearing it to null.
     */
    @JvmField
    var target: Any? = null
    /**
     * Has no target, so a run of kind 23 finds null and returns without doing anything.
     */
    constructor(){this.kind = 23}

    /**
     * Takes its target from b.a(owner) rather than from owner itself. Kind 0's branch then casts
     * that value to WebView and destroys it.
     */
    constructor(owner: com.iab.omid.library.unity3d.publisher.b) {
        this.kind=0
        this.target=com.iab.omid.library.unity3d.publisher.b.a(owner)
    }

    /**
     * The caller must pair kind with a target of the type that branch casts to; a mismatch fails
     * with ClassCastException only when run executes.
     */
    constructor(target: Any?, kind: Int){
        this.target = target
        this.kind = kind
    }

    /**
     * Tests kind from 0 upward in a chain of else-ifs. Any value that matches no branch, including
     * a negative one or one above 28, falls through to the last branch, which casts target to
     * SuezXInterstitialWebInterface.
     */
    override fun run() {
        if(kind==0){
            (target as WebView).destroy()
        }
        else if(kind==1) {
            TreeWalker.a(target as TreeWalker).b()
        }
        else if (kind == 2) {
            try {
                // Only an IllegalStateException is caught here; any other exception from this call
                // reaches the caller of run.
                ComponentActivity.`access$001`(target as ComponentActivity)
            } catch (e: IllegalStateException) {
                // Compares the message text exactly. An exception with any other message, or with
                // a null message, is rethrown.
                if (!TextUtils.equals(
                        e.message,
                        "Can not perform this action after onSaveInstanceState"
                    )
                ) {
                    throw e
                } // the state-loss error alone is ignored
            }
        }
        else if (kind==3) {
            (target as View).setNestedScrollingEnabled(true)
        }
        else if (kind == 4) {
            (target as ViewDragHelper).setDragState(0)
        }
        else if (kind == 5) {
            val liveData = target as t_2
            val hasActiveObservers = liveData.hasActiveObservers()
            // compareAndSet runs before the observer check is applied, so flag f becomes true even
            // when there are no active observers. When f was already true, i is not submitted
            // again.
            if (liveData.f.compareAndSet(false, true) && hasActiveObservers) {
                val executor: Executor
                // b chooses the executor: when it is true, i goes to the transaction executor;
                // otherwise it goes to the query executor.
                if (liveData.b) {
                    executor = liveData.a.getTransactionExecutor()
                } else {
                    executor = liveData.a.getQueryExecutor()
                }
                executor.execute(liveData.i)
            }
        }
        else if(kind==6){
            val worker = target as CoroutineWorker
            // Only cancels job once future is already cancelled; if future is not cancelled, this
            // branch does nothing.
            if (worker.future.isCancelled()) {
                worker.job.cancel()
            }
        }
        else if(kind==7){
            (target as ConstraintTrackingWorker).setupAndRunConstraintTrackingWork()
        }
        else if(kind==8){
            val drawable = target as DrawableContainerCompat
            // Starts the animation and then invalidates, so the drawable redraws in its animated
            // state.
            drawable.animate(true)
            drawable.invalidateSelf()
        }
        else if(kind==9){
            (target as ScarBannerAd).loadAd(null)
        }
        else if(kind==10){
            val loader = (target as com.google.android.gms.ads.internal.client.t_2).a
            // zzb is called twice, once for the null check and once for the call. When it returns
            // null, no notification is sent.
            if (zzeu.zzb(loader) != null) {
                try {
                    zzeu.zzb(loader).zze(1)
                } catch (e: RemoteException) {
                    // A RemoteException is logged and then dropped, so run still returns normally.
                    zzm.zzk("Could not notify onAdFailedToLoad event.", e)
                }
            }
        }
        else if(kind==11){
            val loader = target as zzew
            if (zzew.zzb(loader) != null) {
                try {
                    zzew.zzb(loader).zze(1)
                } catch (e: RemoteException) {
                    zzm.zzk("Could not notify onAdFailedToLoad event.", e)
                }
            }
        }
        else if(kind==12){
            // Reads the thread executing this runnable and passes it to zzc before zza runs.
            val thread = Thread.currentThread()
            val task = target as zzb
            zzb.zzc(task,thread)
            task.zza()
        }
        else if(kind==13){
            val pendingResult = target as BroadcastReceiver.PendingResult?
            if (pendingResult != null) {
                pendingResult.finish()
            }
        }
        else if(kind==14){
            val client = target as zaaw
            zaaw.zaf(client).cancelAvailabilityErrorNotifications(zaaw.zac(client))
        }
        else if(kind==15){
            zabq.zaj(target as zabq)
        }
        else if(kind==16){
            zact.zac(target as zact).zae(ConnectionResult(4))
        }
        else if(kind==17){
            val client = target as com.google.android.gms.common.api.internal.b
            // Holds lock m for the call to d. The finally block releases the lock even when d
            // throws.
            client.m.lock()
            try {
                com.google.android.gms.common.api.internal.b.d(client)
            } finally {
                client.m.unlock()
            }
        }
        else if(kind==18){
            // Reads d while holding the monitor of c; when d is null, no callback is made.
            synchronized((target as g_2).c) {
                val listener = (target as g_2).d
                if (listener != null) {
                    listener.onCanceled()
                }
            }
        }
        else if(kind==19){
            val delegate = target as e_2
            try {
                // A throw from startUp or from notifyStarted skips run and shutDown and goes
                // straight to the outer notifyFailed.
                delegate.b.startUp()
                delegate.notifyStarted()
                // When the delegate is no longer running after notifyStarted, run is skipped, but
                // shutDown and notifyStopped still follow.
                if (delegate.isRunning()) {
                    try {
                        delegate.b.run()
                    } catch (t: Throwable) {
                        // An exception from this shutDown is dropped, so notifyFailed receives the
                        // failure that came from run.
                        try {
                            delegate.b.shutDown()
                        } catch (ignored: Exception) {
                            // the original failure is reported instead
                        }
                        // The return skips the later shutDown and notifyStopped, so a failed run
                        // is never also reported as stopped.
                        delegate.notifyFailed(t)
                        return
                    }
                }
                delegate.b.shutDown()
                delegate.notifyStopped()
            } catch (t: Throwable) {
                // Also catches failures from the final shutDown or notifyStopped. In that case
                // notifyStarted has already been reported before notifyFailed.
                delegate.notifyFailed(t)
            }
        }
        else if(kind==20){
            val delegate = target as C_2
            // The whole iteration runs under lock c, which the finally block releases on every
            // path, including the early return.
            delegate.c.lock()
            try {
                // Once a is cancelled, runOneIteration is not called again.
                if (delegate.a.isCancelled()) {
                    return
                }
                delegate.e.runOneIteration()
            } catch (t: Throwable) {
                // Attempts shutDown first; an Exception from it is dropped so that the iteration's
                // failure is the one reported.
                try {
                    delegate.e.shutDown()
                } catch (ignored: Exception) {
                    // the original failure is reported instead
                }
                delegate.notifyFailed(t)
                // Cancels a after reporting the failure, and the check above then stops any later
                // iterations.
                delegate.a.cancel()
            } finally {
                delegate.c.unlock()
            }
        }
        else if(kind==21){
            val closeable = target as Closeable
            // IOException and RuntimeException from close are swallowed, but an Error still
            // propagates.
            try { closeable.close() } catch (e: IOException) { } catch (e: RuntimeException) { }
        }
        else if(kind==22){
            val closingFuture = target as ClosingFuture
            // The state is moved from WILL_CLOSE to CLOSING before close and from CLOSING to
            // CLOSED after it, so close runs between the two checked transitions.
            closingFuture.checkAndUpdateState(u0_2.WILL_CLOSE, u0_2.CLOSING)
            closingFuture.close()
            closingFuture.checkAndUpdateState(u0_2.CLOSING, u0_2.CLOSED)
        }
        else if(kind==23){
            @Suppress("UNCHECKED_CAST")
            val timeoutFuture = target as c2<Any?>?
            if (timeoutFuture != null) {
                val delegate = timeoutFuture.a
                if (delegate != null) {
                    // Clears target before the result is set, so a second run of this instance
                    // finds null and does nothing.
                    target = null
                    // A delegate that has already finished passes its outcome through; a delegate
                    // that is still running is failed with a timeout and then cancelled.
                    if (delegate.isDone()) {
                        timeoutFuture.setFuture(delegate)
                    } else {
                        try {
                            // Takes b and sets it to null, so the delay is read at most once.
                            val timer = timeoutFuture.b
                            timeoutFuture.b = null
                            var message = "Timed out"
                            val fullMessage: String = try {
                                if (timer != null) {
                                    val delay = Math.abs(
                                        timer.getDelay(
                                            TimeUnit.MILLISECONDS
                                        )
                                    )
                                    // The delay is taken as an absolute value. For example, a
                                    // getDelay result of -25 gives 25, which is above 10, so the
                                    // message becomes "Timed out (timeout delayed by 25 ms after
                                    // scheduled time)". A delay of 10 or less keeps plain "Timed
                                    // out".
                                    if (delay > 10) {
                                        message = StringBuilder("Timed out".length + 66)
                                            .append("Timed out (timeout delayed by ")
                                            .append(delay)
                                            .append(" ms after scheduled time)")
                                            .toString()
                                    }
                                }

                                // The delegate's string form is appended after ": ". For instance,
                                // "Timed out" and the string X give "Timed out: X".
                                val inputFutureString = java.lang.String.valueOf(delegate)
                                val sb: java.lang.StringBuilder = java.lang.StringBuilder(message.length + 2 + inputFutureString.length)
                                sb.append(message).append(": ").append(inputFutureString).toString()
                            } catch (e: Throwable) {
                                // If building the message throws, the exception is still set using
                                // the shorter message, and the throw is then rethrown.
                                timeoutFuture.setException(ma(message, 1))
                                throw e
                            }
                            timeoutFuture.setException(ma(fullMessage, 1))
                        } finally {
                            // The delegate is cancelled with interruption on every path once it is
                            // found unfinished, even if setException throws.
                            delegate.cancel(true)
                        }
                    }
                }
            }
        }
        else if(kind==24){
            (target as CrashlyticsBackgroundWorker).isExecutorThread.set(java.lang.Boolean.TRUE)
        }
        else if(kind==25){
            (target as com.unity3d.scar.adapter.v2100.scarads.ScarBannerAd).loadAd(null)
        }
        else if(kind==26){
            (target as com.unity3d.scar.adapter.v2300.scarads.ScarBannerAd).loadAd(null)
        }
        else if(kind==27) {
            val bannerAd = target as SuezXBannerAd
            // The request URL is built before the ID check, so it is created even when the ad is
            // then failed with INVALID_ID.
            val requestUrl: String = bannerAd.createRequestUrl()
            // If NVL is true for either ID, the ad fails with INVALID_ID and no response is
            // fetched.
            if (SuezXUtils.NVL(bannerAd.publisherId) || SuezXUtils.NVL(bannerAd.inventoryId)) {
                bannerAd.notifyAdFailed(SuezXError.INVALID_ID)
            } else {
                // getResponse completes before renderAd, on the thread that executes this
                // runnable.
                val response: String = bannerAd.getResponse(requestUrl)
                bannerAd.renderAd(response)
            }
        }
        else if (kind == 28) {
            (target as SuezXBannerWebInterface).banner.viewClose()
        }
        else{
            (target as SuezXInterstitialWebInterface).interstitialActivity.endAnimation()
        }


    }
}
