/*
 * Reads EBML variable-length integers from an ExtractorInput, where the highest set bit in the
 * first byte gives the total byte count. readVarint keeps the first byte and its length across
 * calls through state. An IOException while reading the remaining bytes therefore lets the next
 * call resume with them instead of reading a new first byte.
 */
package app.media.mkv;

import androidx.media3.common.C;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * EBML 变长整数读取
 */
public final class VarintReader {

    /**
     * LENGTH_MASKS[i] marks a varint of i + 1 bytes.
     */
    public static final long [] LENGTH_MASKS = new long[]{
            0b1000_0000L, 0b0100_0000L, 0b0010_0000L, 0b0001_0000L,
            0b0000_1000L, 0b0000_0100L, 0b0000_0010L, 0b0000_0001L
    };

    private static final int STATE_BEGIN_READING = 0;
    private static final int STATE_READ_CONTENTS = 1;
    public final byte[] buffer = new byte[8];
    public int state;
    public int varintLength;

    public VarintReader(){}

    // 将缓冲区中的字节组装为变长整数
    public static long assembleVarint(byte[] buffer, int length, boolean removeLength) {
        long varint = buffer[0] & 0xFFL; //取首字节的无符号值
        if (removeLength) {
            // Example: buffer {0x42, 0x86}, length 2, removeLength true: 0x42 & ~0x40 = 0x02, then
            // 0x0286 = 646.
            varint &= ~LENGTH_MASKS[length - 1]; //清除长度标记位
        }
        for (int i = 1; i < length; i++) {
            varint <<= 8;
            varint |= (buffer[i] & 0xFF);
        }
        return varint;
    }

    // 由首字节最高的置位比特得出长度，没有置位比特时返回 -1
    public static int findVarintLength(int firstByte) {
        for (int i = 0; i < LENGTH_MASKS.length; i++) {
            long mask = LENGTH_MASKS[i];
            if ((firstByte & mask) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getVarintLength() {
        return varintLength;
    }

    // 输入结束时返回 -1，长度超过上限时返回 -2
    public long readVarint(
            ExtractorInput input,
            boolean allowEndOfInput,
            boolean removeLengthMask,
            int maximumAllowedLength
    ) throws IOException {
        if (state == STATE_BEGIN_READING) {
            boolean success = input.readFully(buffer, 0, 1, allowEndOfInput);
            if (!success) {
                return C.RESULT_END_OF_INPUT;
            }
            int firstByte = buffer[0] & 0xFF;
            varintLength = findVarintLength(firstByte);
            if (varintLength == -1) {
                // A zero first byte has no length marker.
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = STATE_READ_CONTENTS;
        }

        if (varintLength > maximumAllowedLength) {
            // The first byte has already been consumed here; only the state goes back to the
            // start.
            state = STATE_BEGIN_READING;
            return C.RESULT_MAX_LENGTH_EXCEEDED;
        }

        if (varintLength != 1) {
            input.readFully(buffer, 1, varintLength - 1);
        }
        state = STATE_BEGIN_READING;
        return assembleVarint(buffer, varintLength, removeLengthMask);
    }

    public void reset()  {
        state = STATE_BEGIN_READING;
        varintLength = 0;
    }

}
