// Stand-in for androidx.appcompat's DrawableContainerCompat (not served here): only the members
// this app calls: it shows one drawable and fades it in over the enter-fade duration.
package androidx.appcompat.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class DrawableContainerCompat extends Drawable {
    private Drawable current;
    private int alpha = 0xFF;
    private int enterFadeDuration;
    private long enterAnimationEnd;
    private final Runnable animationRunnable = () -> { animate(true); invalidateSelf(); };

    public void setEnterFadeDuration(int ms) { enterFadeDuration = ms; }

    public void selectDrawable(Drawable drawable) {
        current = drawable;
        if (drawable != null && enterFadeDuration > 0) {
            enterAnimationEnd = SystemClock.uptimeMillis() + enterFadeDuration;
        }
        animate(true);
        invalidateSelf();
    }

    /** One fade step: sets the current drawable's alpha; with schedule, books the next step. */
    public void animate(boolean schedule) {
        if (current == null) return;
        long now = SystemClock.uptimeMillis();
        if (enterAnimationEnd <= now) {
            enterAnimationEnd = 0;
            current.setAlpha(alpha);
            return;
        }
        long left = enterAnimationEnd - now;
        current.setAlpha((int) ((enterFadeDuration - left) * alpha / enterFadeDuration));
        if (schedule) scheduleSelf(animationRunnable, now + 16);
    }

    @Override public void draw(Canvas canvas) { if (current != null) current.draw(canvas); }
    @Override public void setAlpha(int alpha) { this.alpha = alpha; if (current != null && enterAnimationEnd == 0) current.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter colorFilter) { if (current != null) current.setColorFilter(colorFilter); }
    @Override public int getOpacity() { return current == null ? PixelFormat.TRANSPARENT : current.getOpacity(); }
}
