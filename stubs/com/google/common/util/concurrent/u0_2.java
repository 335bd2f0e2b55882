// Stand-in for Guava's ClosingFuture.State (u0_2; not used here): only the members this app calls.
package com.google.common.util.concurrent;

public enum u0_2 {
    OPEN,
    WILL_CLOSE,
    CLOSING,
    CLOSED
}
