/*
 * Media3 Subtitle over a fixed list of Intervals, each with a start, an end and a cue. The
 * constructor keeps a read-only copy of the list, the start/end pairs in list order, and a sorted
 * copy of those times. Event queries binary-search the sorted times, while getCues scans the pairs
 * and stacks cues that lack a line by start time.
 */
package subtitle2;

import androidx.media3.extractor.text.Subtitle;

import androidx.media3.common.text.Cue;

import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.media3.common.util.Assertions;

/**
 * An immutable Cue iterator that can return cues at any time. 自定义时间轴处理字幕逻辑
 */
public final class CueTimeline implements Subtitle {

    public final List<Interval> cues;
    public final long[] intervals;
    public final long[] eventTimes;

    public CueTimeline(List<Interval> cues) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
        intervals = new long[cues.size() * 2];
        for (int idx = 0; idx < cues.size(); idx++) {
            final Interval cue = cues.get(idx);
            intervals[idx * 2] = cue.start;
            intervals[idx * 2 + 1] = cue.end;
        }
        eventTimes = Arrays.copyOf(intervals, intervals.length);
        Arrays.sort(eventTimes);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Finds the first event strictly after timeUs, or -1 past the end. With times [0, 2, 5,
        // 8], timeUs 2 gives index 2 and timeUs 8 gives -1.
        final int index = Util.binarySearchCeil(eventTimes, timeUs, false, false);
        return index < eventTimes.length ? index : -1;
    }

    @Override
    public long getEventTime(int idx) {
        Assertions.checkArgument(idx >= 0);
        Assertions.checkArgument(idx < eventTimes.length);
        return eventTimes[idx];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        final List<Cue> matchCues = new ArrayList<>();
        final List<Interval> overlapIntervals = new ArrayList<>();
        for (int idx = 0; idx < cues.size(); idx++) {
            // Intervals are half-open, so a cue is active from its start up to, but not at, its
            // end.
            if (intervals[idx * 2] <= timeUs && timeUs < intervals[idx * 2 + 1]) {
                final Interval interval =  cues.get(idx);
                // Cues without an explicit line are stacked by start time below
                if (interval.cue.line == -3.4028235E38F) {
                    overlapIntervals.add(interval);
                } else {
                    matchCues.add(interval.cue);
                }
            }
        }
        // The sort is stable, so equal starts keep list order. If A starts at 0 and B at 2 and
        // both are active, A gets line -1 and B gets line -2.
        Collections.sort(overlapIntervals, (o1, o2) -> Long.compare(o1.start, o2.start));
        for (int idx = 0; idx < overlapIntervals.size(); idx++) {
            matchCues.add(overlapIntervals.get(idx).cue.buildUpon()
                    .setLine(-1 - idx, 1)
                    .build());
        }
        return matchCues;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimes.length;
    }
}
