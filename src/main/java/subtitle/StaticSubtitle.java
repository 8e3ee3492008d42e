package subtitle;

import P1.k_2;

import java.util.Collections;
import java.util.List;

import u5.n_2;

/**
 * A single event {@link k_2} through which a set of cues are delivered.
 */
public final class StaticSubtitle implements k_2 {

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
  public int d() {
    return 1;
  }

  @Override
  public long b(int index) {
	n_2.d(index == 0);
    return 0;
  }

  @Override
  public int a(long timeUs) {
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List c(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
