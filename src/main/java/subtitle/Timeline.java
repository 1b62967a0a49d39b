package subtitle;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/** Subtitle cues along a media's time line, indexed by their start times. */
public interface Timeline {

    long getTimestampUs(int index);

    int getCueCount();

    /** Index of the first start time at or after timeUs, or -1 when there is none. */
    int getIndexAtTime(long timeUs);

    List<Cue> getCuesAtTime(long timeUs);
}
