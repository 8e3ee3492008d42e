/*
 * Decodes a subtitle payload into bitmap cues. c may first replace the input with inflated data,
 * then walks it section by section through readSegment, which hands palette, object and
 * presentation sections to a shared PgsState. Palette sections become ARGB colours, object
 * sections collect run-length pixel data across fragments, and presentation sections give the
 * video size and object position. An end section turns the collected state into one bitmap cue and
 * clears the state for the next display set. All cues from one call reach the consumer together,
 * and the state is reset at the start of each call.
 */
package app.subtitle.pgs;

import P1.e_2;
import P1.k_2;
import P1.q;
import P1.r_2;

import Y0.a_2;

import Z0.K_2;
import Z0.c0_2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

public final class PgsDecoder implements r_2 {

  /**
   * Section type values matched in readSegment; a section of any other type is skipped without
   * touching the state.
   */
  private static final int SECTION_TYPE_PALETTE = 0x14;
  private static final int SECTION_TYPE_BITMAP_PICTURE = 0x15;
  private static final int SECTION_TYPE_IDENTIFIER = 0x16;
  private static final int SECTION_TYPE_END = 0x80;

  /**
   * rawBuffer, inflatedBuffer and pgsState are created once and reused by every call to c; the
   * Inflater is created on the first call and kept after that.
   */
  public final K_2 rawBuffer;
    public final K_2 inflatedBuffer;
  public final PgsState pgsState;
  public Inflater inflater;

  public PgsDecoder() {
    this.rawBuffer = new K_2();
        this.inflatedBuffer = new K_2();
        this.pgsState = new PgsState();
  }

  @Override
  public k_2 a(byte[] data, int offset, int len) {
        return q.a(this, data, offset, len);
      }

  @Override
  public void b() {
    q.b(this);
  }

  @Override
  public void c(byte[] data, int offset, int len, r_2.b_2 options,
                final Z0.k_2 consumer) {
        rawBuffer.d0(data, offset + len);
        rawBuffer.f0(offset);
        if (inflater == null) {
            inflater = new Inflater();
      }

      // When c0_2.G0 returns true for the raw data and the Inflater, the raw buffer is reloaded
      // from the inflated buffer's contents, so sections are parsed from that output instead.
      if (c0_2.G0(rawBuffer, inflatedBuffer, inflater)) {
            rawBuffer.d0(inflatedBuffer.f(), inflatedBuffer.j());

    }
    // Clearing the state first keeps a partial display set left by an earlier call out of this
    // one.
    pgsState.reset();
    final ArrayList<a_2> cues = new ArrayList<>();
        // The loop ends once a() drops below 3; readSegment returns null for every section that
        // does not complete a cue.
        while (rawBuffer.a() >= 3) {
            final a_2 cue = readSegment(rawBuffer, pgsState);
      if (cue != null) {
        cues.add(cue);
      }
    }

        // All cues from this call go to the consumer in one list, which is empty if no end section
        // built a bitmap.
        consumer.a(new e_2(cues, -9223372036854775807L, -9223372036854775807L));
    }

    /**
     * Reads one section's type and size, lets PgsState handle its body, then moves the buffer to
     * the start of the next section however much the handler consumed, so a handler that reads too
     * little or ignores a body cannot misalign later sections.
     */
    public static a_2 readSegment(K_2 buffer, PgsState state) {
        final int limit = buffer.j();
        final int sectionType = buffer.Q();
        final int size = buffer.Y();

        final int nextSectionPosition = buffer.g() + size;
    a_2 cue = null;
        // A section whose declared size runs past the limit counts as truncated: the buffer is
        // moved to the limit and nothing is decoded from it.
        if (nextSectionPosition > limit) {
            buffer.f0(limit);
      return null;
    }

    switch (sectionType) {
      case SECTION_TYPE_PALETTE:
        PgsState.readPaletteSegment(state, buffer, size);

        break;
      case SECTION_TYPE_BITMAP_PICTURE:
        PgsState.readObjectSegment(state, buffer, size);
        break;
      case SECTION_TYPE_IDENTIFIER:
        PgsState.readPresentationSegment(state, buffer, size);
        break;
      case SECTION_TYPE_END:
                // The end section builds a cue, or null when something is missing, and the state
                // is cleared either way.
                cue = state.buildBitmap();
        state.reset();
        break;
      default:
        break;
    }

        buffer.f0(nextSectionPosition);
    return cue;
  }

  /**
   * Collects one display set: palette, video size, object position, bitmap size and the object's
   * encoded pixels; reset returns every field to its empty value.
   */
  public static final class PgsState {

    public final K_2 objectBuffer = new K_2();
    public final int[] palette = new int[256];
    public int videoWidth;
    public int videoHeight;
    public int horizontalPosition;
    public int verticalPosition;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean hasPalette;


    public static void readObjectSegment(PgsState state, K_2 buffer, int segmentSize) {
            state.readObjectData(buffer, segmentSize);
      }

    public static void readPaletteSegment(PgsState state, K_2 buffer, int segmentSize) {
            state.readPaletteData(buffer, segmentSize);
      }

    public static void readPresentationSegment(PgsState state, K_2 buffer, int segmentSize) {
            state.readPresentationData(buffer, segmentSize);
      }


        /**
         * Returns null unless all four sizes are nonzero, a palette arrived and the object data
         * reached the length set by its first fragment; the size checks also keep the divisions
         * below away from zero.
         */
        public a_2 buildBitmap() {
      if (videoWidth == 0
          || videoHeight == 0
          || bitmapWidth == 0
          || bitmapHeight == 0
          || objectBuffer.j() == 0
          || objectBuffer.g() != objectBuffer.j()
          || !hasPalette) {
        return null;
      }

      objectBuffer.f0(0);
            final int[] colors = new int[bitmapWidth * bitmapHeight];
            int colorsOffset = 0;
            while (colorsOffset < colors.length) {
                final int colorCode = objectBuffer.Q();
        // A nonzero code is one pixel of that palette colour; zero starts a run whose switch value
        // chooses length and colour.
        if (colorCode != 0) {
          colors[colorsOffset++] = palette[colorCode];
                } else {
                    final int switchBits = objectBuffer.Q();
          if (switchBits != 0) {
                        // Bit 0x40 selects a long length built from the switch's low six bits and
                        // the next value; bit 0x80 selects an explicit palette index, otherwise
                        // palette[0]. For switch 0xC1, then 0x2C, then 5: length (1 << 8) | 0x2C =
                        // 300, colour palette[5].
                        final int runLength = (switchBits & 0x40) == 0 ? (switchBits & 0x3F)
                                : (((switchBits & 0x3F) << 8) | objectBuffer.Q());
                        final int color = (switchBits & 0x80) == 0 ? palette[0] :
                                palette[objectBuffer.Q()];
                        // The fill end is capped at the array length so an overlong run cannot
                        // overrun it; the offset still moves past the end and the loop stops.
                        Arrays.fill(colors, colorsOffset,
                                Math.min(colorsOffset + runLength, colors.length), color);
                        colorsOffset += runLength;
            }
          // A zero switch byte writes no pixels.
        }
      }
            // The colors array is row-major with bitmapWidth pixels per row. For a 1920x1080
            // video, the object at (480, 900) and a 960x120 bitmap, the cue receives the ratios
            // 0.25, about 0.833, 0.5 and about 0.111.
            final Bitmap bitmap = Bitmap.createBitmap(colors, bitmapWidth, bitmapHeight,
          Bitmap.Config.ARGB_8888);
      // The subtitle is intended to be shown as if it had {@code videoWidth} x {@code videoHeight}
      // viewport size, therefore set cue size, line and positioning so that it is positioned
      // according to {@link horizontalPosition}/{@link verticalPosition}.
            return new a_2.b_2()
          .f(bitmap)
          .k((float) horizontalPosition / videoWidth)
          .l(0)
          .h((float) verticalPosition / videoHeight, 0)
          .i(0)
          .n((float) bitmapWidth / videoWidth)
          .g((float) bitmapHeight / videoHeight)
          .a();
    }

    /**
     * Sections under 19 are ignored; otherwise this records the video width and height and, past
     * the skipped fields, the object's horizontal and vertical position.
     */
    public final void readPresentationData(K_2 buffer, int segmentSize) {
      if (segmentSize < 19) {
        return;
      }

            this.videoWidth = buffer.Y();
      this.videoHeight = buffer.Y();
      // Skip the fields before the object position.
      buffer.g0(11);
      this.horizontalPosition = buffer.Y();
      this.verticalPosition = buffer.Y();
    }

    /**
     * Rebuilds the whole palette from a section whose size must be 2 more than a multiple of 5:
     * size 12 passes (12 % 5 == 2) and gives 12 / 5 = 2 entries. Indices not listed stay 0 after
     * the clear.
     */
    public final void readPaletteData(K_2 buffer, int segmentSize) {
      // Each palette entry is described by 5 bytes: index, Y, Cr, Cb, alpha.
      if (segmentSize % 5 != 2) {
        return;
      }

            buffer.g0(2); // Skip the palette header.
      Arrays.fill(palette, 0);
      int entryCount = segmentSize / 5;

      for (int i = 0; i < entryCount; i++) {
                final int index = buffer.Q();
                final int y = buffer.Q();
                final int cr = buffer.Q();
                final int cb = buffer.Q();
                final int alpha = buffer.Q();

        // Cr and Cb are centered on 128.
                double r = (double) y + (1.402 * (double) (cr - 128));
                double g = (double) y - (0.34414 * (double) (cb - 128)) - (0.71414 * (double) (cr
                - 128));
                double b = (double) y + (1.772 * (double) (cb - 128));

        // With Cr = Cb = 128 every offset cancels, so Y = 235 gives 235 in each channel before
        // c0_2.n with bounds 0 and 255; alpha fills the top eight bits.
        palette[index] =
                    (alpha << 24)
                        | (c0_2.n((int) r, 0, 255) << 16)
                        | (c0_2.n((int) g, 0, 255) << 8)
                        | c0_2.n((int) b, 0, 255);
      }

      // buildBitmap requires this flag, so a set without a valid palette section yields no cue.
      hasPalette = true;
    }

    /**
     * Called by c before parsing and by readSegment after each end section, so no display set
     * leaks into the next.
     */
    public void reset() {
      videoWidth = 0;
      videoHeight = 0;
      horizontalPosition = 0;
      verticalPosition = 0;
      bitmapWidth = 0;
      bitmapHeight = 0;
      objectBuffer.b0(0);
      hasPalette = false;
    }

    /**
     * Object data may come in fragments. A fragment with bit 0x80 set in its flags value starts
     * the object and gives the total data length, 4 of which are width and height; later fragments
     * append at the current position.
     */
    public final void readObjectData(K_2 buffer, int segmentSize) {
      if (segmentSize < 4) {
        return; // too short
          }
      buffer.g0(3);
      boolean isBaseFragment = (buffer.Q() & 0x80) != 0;
      int dataSize = segmentSize - 4;

      if (isBaseFragment) {
        if (dataSize < 7) {
          return; // too short
        }

                final int sizeCandidate = buffer.T();
        if (sizeCandidate < 4) {
          return;
                }

        this.bitmapWidth = buffer.Y();
        this.bitmapHeight = buffer.Y();
        objectBuffer.b0(sizeCandidate - 4); // 4 bytes: bitmap width and height
        // A first fragment has 11 units of header before its pixel data, against 4 for later
        // fragments.
        dataSize = segmentSize - 11;
            }

      final int bufferPos = objectBuffer.g();
            final int bufferLimit = objectBuffer.j();
      if (bufferPos < bufferLimit && dataSize > 0) {
                // Copies no more than the room left, so surplus bytes are dropped. Example:
                // declared length 500 leaves 496 of room; a first fragment of size 100 copies 89,
                // a following one of size 300 copies 296, leaving 111.
                final int bytesToRead = Math.min(dataSize, bufferLimit - bufferPos);
        buffer.u(objectBuffer.f(), bufferPos, bytesToRead);
        objectBuffer.f0(bufferPos + bytesToRead);
      }
    }
  }
}
