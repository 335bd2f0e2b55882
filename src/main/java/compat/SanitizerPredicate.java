/*
 * Predicate whose test dispatches on mode. Mode 1 is an exact string match against value. The
 * other modes pass value and the cast argument to IntentSanitizer.Builder static checks. and, or
 * and negate delegate to g_2 helpers.
 */
package compat;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;
import androidx.core.util.g_2;

public final class SanitizerPredicate implements Predicate {

    public final int mode;
    public final String value;

    public SanitizerPredicate(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        return g_2.a(this, predicate);
    }

    @Override
    public final Predicate or(Predicate predicate) {
        return g_2.c(this, predicate);
    }

    @Override
    public final Predicate negate() {
        return g_2.b(this);
    }

    @Override
    public final boolean test(Object actual) {
        // Modes 0, 3 and 4, and any other unlisted value, cast the argument to Uri, while mode 2
        // casts to ComponentName. An argument of the wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return IntentSanitizer.Builder.g(this.value, (Uri) actual);
            case 1:
                // A null argument yields false, while a null value throws NullPointerException.
                return this.value.equals((String) actual);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName) actual);
            case 3:
                return IntentSanitizer.Builder.n(this.value, (Uri) actual);
            case 4:
                return IntentSanitizer.Builder.d(this.value, (Uri) actual);
            default:
                return IntentSanitizer.Builder.h(this.value, (Uri) actual);
        }
    }
}
