/*
 * Consumer that casts its argument to String and passes it to one of two IntentSanitizer static
 * methods. mode 0 picks one, and any other mode picks the other.
 */
package compat;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class SanitizerConsumer implements Consumer {

    public final int mode;

    public SanitizerConsumer(int mode) {
        this.mode = mode;
    }

    /**
     * A non-String argument throws ClassCastException.
     */
    @Override
    public final void accept(Object action) {
        switch (this.mode) {
            case 0:
                IntentSanitizer.a((String) action);
                return;
            default:
                IntentSanitizer.b((String) action);
                return;
        }
    }
}
