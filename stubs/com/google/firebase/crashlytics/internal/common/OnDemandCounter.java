// Stand-in for Firebase Crashlytics' OnDemandCounter (not served here): the dropped on-demand
// exceptions count and its reset.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.atomic.AtomicInteger;

public class OnDemandCounter {
    public final AtomicInteger droppedOnDemandExceptions = new AtomicInteger();

    public void resetDroppedOnDemandExceptions() {
        droppedOnDemandExceptions.set(0);
    }
}
