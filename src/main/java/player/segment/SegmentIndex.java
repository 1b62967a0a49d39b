/*
 * A Subtitle that returns the same cue list for every time. It reports a single event at time 0
 * and never a next event. The list is kept as passed in, not copied.
 */
package player.segment;

import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

/**
 * Single-entry index that returns the same segments for any time.
 */
@Deprecated
public final class SegmentIndex implements Subtitle {

  public final List<Cue> entries;

  public SegmentIndex(List<Cue> entries) {
    this.entries = entries;
  }

  @Override
  public List<Cue> getCues(long startTimeUs) {
    return entries;
  }

  @Override
  public long getEventTime(int segmentIndex) {
    return 0L;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // -1 means there is no next event for any time, so the event at 0 is never reported as
    // upcoming.
    return -1;
  }
}
