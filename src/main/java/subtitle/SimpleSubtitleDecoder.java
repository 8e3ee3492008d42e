/*
 * Pools subtitle input and output buffers for a decoder whose subclasses supply decodeInputBuffer,
 * createSubtitle and hasNewSubtitleData. Callers take an input buffer with e(), fill it and pass
 * it back through f(). f() either releases it, when its f is below outputStartTimeUs, or queues it
 * with the next sequence number. a() then decodes queued inputs whose f is at or below positionUs
 * into a free output buffer. There are ten input and two output buffers; output buffers return to
 * the pool when their listener calls releaseOutputBuffer.
 */
package subtitle;

import P1.k_2;
import P1.l_2;
import P1.n_2;
import P1.o_2;

import Z0.c0_2;

import c1.j_2;

import java.util.ArrayDeque;

/**
 * A base class for subtitle decoders.
 */
public abstract class SimpleSubtitleDecoder implements l_2 {

  public final ArrayDeque availableInputBuffers;
  public final ArrayDeque availableOutputBuffers;
  public final ArrayDeque queuedInputBuffers;

  public SubtitleInputBuffer currentInputBuffer;
  public long sequenceCounter;
  public long outputStartTimeUs;
  public long positionUs;

  public SimpleSubtitleDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new SubtitleInputBuffer());
    }
    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      // Each output buffer's listener routes back to releaseOutputBuffer, so when its o() runs the
      // buffer is cleared and re-pooled. With only two buffers, a() returns null once the caller
      // holds both.
      availableOutputBuffers.add(new ListenerOutputBuffer(buffer -> releaseOutputBuffer((o_2) buffer)));
    }
    queuedInputBuffers = new ArrayDeque<>();
    // The value -9223372036854775807L switches off the start filter in queueInputBufferInternal
    // until b() sets another value.
    outputStartTimeUs = -9223372036854775807L;
  }

  @Override
  public final void b(long outputStartTimeUs) {
    this.outputStartTimeUs = outputStartTimeUs;
  }

  @Override
  public void c(long positionUs) {
    this.positionUs = positionUs;
  }

  /**
   * Decodes the given input buffer.
   *
   * @param inputBuffer       The buffer to decode.
   */
  public abstract void decodeInputBuffer(n_2 inputBuffer);

  /**
   * Creates a subtitle from the decoded data, to be returned by
   * {@link #a}.
   */
  public abstract k_2 createSubtitle();

  /**
   * Checks if a new subtitle is available to be returned by
   * {@link #a}.
   *
   * @return Whether a new subtitle is available.
   */
  public abstract boolean hasNewSubtitleData();

  @Override
  public void f(Object inputBuffer) {
    queueInputBufferInternal((n_2) inputBuffer);
  }

  /**
   * Only input buffers are reclaimed here. Output buffers already handed out stay with the caller
   * until their listener releases them.
   */
  @Override
  public void flush() {
    sequenceCounter = 0;
    positionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer((SubtitleInputBuffer) c0_2.h(queuedInputBuffers.poll()));
    }
    if (currentInputBuffer != null) {
      releaseInputBuffer(currentInputBuffer);
      currentInputBuffer = null;
    }
  }

  
  public final void releaseInputBuffer(SubtitleInputBuffer inputBuffer) {
    inputBuffer.f();
    availableInputBuffers.add(inputBuffer);
  }

  /**
   * Returns null when all ten input buffers are out. The e() then f() pairing leaves
   * currentInputBuffer null again before the next e().
   */
  @Override
  public n_2 e() {
	u5.n_2.s(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    currentInputBuffer = (SubtitleInputBuffer) availableInputBuffers.pollFirst();
    return currentInputBuffer;
  }

    /**
     * Returns at most one output per call. Inputs are taken in insertion order, not compareWith
     * order, and every input visited is released whether or not it produced output. For example,
     * with positionUs 2000 and queued f values 1000, 1500 and 3000, it decodes 1000, moves on to
     * 1500 only if 1000 gave no new subtitle data, and never reaches 3000.
     */
    @Override
    public o_2 a() {
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }

        while (!queuedInputBuffers.isEmpty()
                && ((SubtitleInputBuffer) c0_2.h(queuedInputBuffers.peek())).f <= positionUs) {
            SubtitleInputBuffer inputBuffer = (SubtitleInputBuffer) c0_2.h(queuedInputBuffers.poll());
            if (inputBuffer.i()) {
                // End of stream
                o_2 outputBuffer = (o_2) c0_2.h(availableOutputBuffers.pollFirst());
                outputBuffer.e(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decodeInputBuffer(inputBuffer);

            if (hasNewSubtitleData()) {
                // Non-empty subtitle
                k_2 subtitle = createSubtitle();
                o_2 outputBuffer = (o_2) c0_2.h(availableOutputBuffers.pollFirst());
                outputBuffer.q(inputBuffer.f, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }

            releaseInputBuffer(inputBuffer);
        }

        // No available subtitle
        return null;
    }

public void releaseOutputBuffer(o_2 outputBuffer) {
    outputBuffer.f();
    availableOutputBuffers.add(outputBuffer);
}

public final o_2 pollAvailableOutputBuffer() {
    return (o_2) availableOutputBuffers.pollFirst();
}

public final long getPositionUs() {
    return positionUs;
}

    /**
     * Example: with outputStartTimeUs 5000, an input with f 4000 is released, while one with f
     * 6000 gets the next sequence number (0 right after a flush) and is queued. Inputs where i()
     * is true, or where f equals Long.MIN_VALUE, are always queued.
     */
    public void queueInputBufferInternal(n_2 inputBuffer) {
        u5.n_2.d(inputBuffer == currentInputBuffer);
        SubtitleInputBuffer subtitleInputBuffer = (SubtitleInputBuffer) inputBuffer;
        // Buffers timed before the output start time are dropped instead of queued.
        if (!subtitleInputBuffer.i()
                && subtitleInputBuffer.f != Long.MIN_VALUE
                && outputStartTimeUs != -9223372036854775807L
                && subtitleInputBuffer.f < outputStartTimeUs) {
            releaseInputBuffer(subtitleInputBuffer);
        } else {
            subtitleInputBuffer.sequenceNumber = sequenceCounter++;
            queuedInputBuffers.add(subtitleInputBuffer);
        }
        currentInputBuffer = null;
    }

  @Override
  public void release() {
    // Do nothing.
  }

  
  public static final class SubtitleInputBuffer extends n_2
      implements Comparable {

    public long sequenceNumber;

    @Override
    public int compareTo(Object other) {
      return compareWith((SubtitleInputBuffer) other);
    }

    /**
     * Inputs whose i() is true sort after all others, then the rest order by f and then by
     * sequenceNumber. Only the sign of the long difference is returned; for example, f 100 against
     * 100 with sequence 3 against 5 gives -1.
     */
    public int compareWith(SubtitleInputBuffer other) {
      if (i() != other.i()) {
        return i() ? 1 : -1;
      }
      long delta = f - other.f;
      if (delta == 0) {
        delta = sequenceNumber - other.sequenceNumber;
        if (delta == 0) {
          return 0;
        }
      }
      return delta > 0 ? 1 : -1;
    }
  }

  /**
   * o() hands this buffer to the listener given at construction, which for the buffers the decoder
   * builds calls releaseOutputBuffer.
   */
  public static final class ListenerOutputBuffer extends o_2 {

    public j_2.a_2 listener;

    public ListenerOutputBuffer(j_2.a_2 listener) {
      this.listener = listener;
    }

    @Override
    public final void o() {
      listener.a(this);
    }
  }
}
