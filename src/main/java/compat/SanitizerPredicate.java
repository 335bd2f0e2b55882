package compat;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;
import androidx.core.util.g_2;

public final class SanitizerPredicate implements Predicate {

    public final int mode;
    public final String value;

    public SanitizerPredicate(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    /**
     * Every mode combines the same way, so mode only affects test.
     */
    @Override
    public final Predicate and(Predicate predicate) {
        switch (this.mode) {
            case 0:
                return g_2.a(this, predicate);
            case 1:
                return g_2.a(this, predicate);
            case 2:
                return g_2.a(this, predicate);
            case 3:
                return g_2.a(this, predicate);
            case 4:
                return g_2.a(this, predicate);
            default:
                return g_2.a(this, predicate);
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        int i = this.mode;
        return g_2.c(this, predicate);
    }

    @Override
    public final Predicate negate() {
        switch (this.mode) {
            case 0:
                return g_2.b(this);
            case 1:
                return g_2.b(this);
            case 2:
                return g_2.b(this);
            case 3:
                return g_2.b(this);
            case 4:
                return g_2.b(this);
            default:
                return g_2.b(this);
        }
    }

    /**
     * Mode 1 is exact string equality and throws if value is null. Modes 5 and above fall through
     * to h. An argument of the wrong type throws ClassCastException.
     */
    @Override
    public final boolean test(Object actual) {
        switch (this.mode) {
            case 0:
                return IntentSanitizer.Builder.g(this.value, (Uri) actual);
            case 1:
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
