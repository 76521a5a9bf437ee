// Stand-in for the B4A runtime: the Timer object, ticking on the main handler (BA.handler). Each tick
// raises eventName_tick on the BA given to Initialize, with the Timer as sender.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private Runnable ticker;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    /** Starts (first tick after Interval ms) or stops the timer. A timer with Interval <= 0 does not tick. */
    public void setEnabled(boolean value) {
        if (ticker != null) {
            BA.handler.removeCallbacks(ticker);
            ticker = null;
        }
        enabled = value;
        if (!value)
            return;
        if (ba == null)
            throw new IllegalStateException("Timer should first be initialized.");
        if (interval <= 0)
            return;
        final Runnable r = new Runnable() {
            public void run() {
                if (ticker != this)
                    return;
                BA.handler.postDelayed(this, interval);
                ba.raiseEvent(Timer.this, eventName);
            }
        };
        ticker = r;
        BA.handler.postDelayed(r, interval);
    }

    public long getInterval() {
        return interval;
    }

    /** Changes the interval; a running timer restarts with it. */
    public void setInterval(long value) {
        interval = value;
        if (enabled)
            setEnabled(true);
    }
}
