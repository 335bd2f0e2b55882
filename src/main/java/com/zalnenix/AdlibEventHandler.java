package com.zalnenix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The kind selects what the messages are for. Kind 1 takes Adlib's ad events, which have no
 * owner to act on: it only remembers the last one (0 until one arrives).
 */
public final class AdlibEventHandler extends Handler {
    public final int kind;
    public volatile int lastEvent = 0;
    public AdlibEventHandler(Looper looper, int kind) { super(looper); this.kind = kind; }

    @Override
    public final void handleMessage(Message message) { switch (this.kind) {
        case 1: {
        this.lastEvent = message.what;
        return;
        }
        default: {
        super.handleMessage(message);
    }}}
}
