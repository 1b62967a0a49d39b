package player.segment;

import java.util.List;

import m7.b_2;
import m7.i;

/**
 * Single-entry index that returns the same segments for any time.
 */
@Deprecated
public final class SegmentIndex implements i {

  public final List<b_2> entries;

  public SegmentIndex(List<b_2> entries) {
    this.entries = entries;
  }

  /**
   * The start time is ignored; every call returns the list given to the constructor, and the count
   * is always 1.
   */
  @Override
  public List<b_2> d(long startTimeUs) {
    return entries;
  }

  @Override
  public long a(int segmentIndex) {
    return 0L;
  }

  @Override
  public int b() {
    return 1;
  }

  @Override
  public int c(long timeUs) {
    return -1;
  }
}
