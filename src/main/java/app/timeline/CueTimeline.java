/*
 * Pairs cue groups with timestamps in microseconds by index. Lookups use binary search, so
 * timestampsUs must be sorted. getCuesAtTime returns the group at the latest timestamp at or
 * before the time. getIndexAtTime returns the first index strictly after the time.
 */
package app.timeline;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import subtitle.Timeline;

@Deprecated
public final class CueTimeline implements Timeline {

    public final List<List<Cue>> cueGroups;
    public final List<Long> timestampsUs;

    /**
     * Both lists are stored as given, and cueGroups.get(i) belongs to timestampsUs.get(i).
     */
    public CueTimeline(List<List<Cue>> cueGroups, List<Long> timestampsUs) {
        this.cueGroups = cueGroups;
        this.timestampsUs = timestampsUs;
    }

    @Override
    public long getTimestampUs(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < timestampsUs.size());
        return timestampsUs.get(index);
    }

    @Override
    public int getCueCount() {
        return timestampsUs.size();
    }

    @Override
    public int getIndexAtTime(long timeUs) {
        // The search is strict and may return size(); for example, with timestamps [0, 1000,
        // 2000], time 1000 gives 2 and time 2000 gives -1.
        int index = Util.binarySearchCeil(timestampsUs, timeUs, false, false);
        return index < timestampsUs.size() ? index : -1;
    }

    @Override
    public List<Cue> getCuesAtTime(long timeUs) {
        // With [0, 1000, 2000], time 1500 gives index 1, while a negative time gives -1 and so an
        // empty list.
        int index = Util.binarySearchFloor(timestampsUs, timeUs, true, false);
        return index == -1 ? Collections.emptyList() : cueGroups.get(index);
    }

}
