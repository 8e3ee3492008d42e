package subtitle;

import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;

import androidx.media3.common.util.Assertions;

/**
 * A single event {@link Subtitle} through which a set of cues are delivered.
 */
public final class StaticSubtitle implements Subtitle {

  /**
   * One event at index 0 with time 0. Before time 0 no cues are returned; from time 0 on, all of
   * them are.
   */
  public final List cues;

  /**
   * @param cues The cues.
   */
  public StaticSubtitle(List cues) {
    this.cues = cues;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
	Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
