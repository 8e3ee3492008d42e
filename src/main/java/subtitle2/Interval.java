package subtitle2;

import androidx.media3.common.text.Cue;

/**
 * A cue shown from start (inclusive) to end (exclusive), both in microseconds.
 */
public final class Interval {
    public final Cue cue;
    public final long start;
    public final long end;

    public Interval(Cue cue, long start, long end) {
        this.cue = cue;
        this.start = start;
        this.end = end;
    }
}
