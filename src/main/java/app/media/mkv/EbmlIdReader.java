/*
 * Checks by peeking, without consuming input, whether the data starts with an EBML header.
 * readEbmlHeader searches the first bytes for the EBML magic with a four-byte sliding window. It
 * then walks the header body, reading each child's ID and size with readVarintSize and skipping
 * its content. Both methods advance the shared position counter, which must keep pace with the
 * peek position.
 */
package app.media.mkv;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * Mkv Format Header
 */
public final class EbmlIdReader {

    public final ParsableByteArray scratch = new ParsableByteArray(8);
    public int position;

    public boolean readEbmlHeader(ExtractorInput input) throws IOException {
        // 最多在前 1024 字节内查找 EBML 头标识
        long possibleHeadPos = input.getLength();
        // An unknown length, or one over 1024, caps the search at 1024 bytes; a 300-byte input
        // caps it at 300.
        long scanLength = possibleHeadPos == C.LENGTH_UNSET || possibleHeadPos > 1024
                ? 1024
                : possibleHeadPos;
        // EBML 头标识 0x1A45DFA3
        input.peekFully(scratch.getData(), 0, 4);
        long header = scratch.readUnsignedInt();
        position = 4;
        while (header != 0x1A45DFA3L) {
            // position counts bytes examined; the check runs before each new peek, so at most
            // scanLength bytes are looked at.
            if(++position== (int)scanLength)return false;
            input.peekFully(scratch.getData(), 0, 1); // 窥视下一个字节
            header = (header<<8) & 0xFFFFFF00L | scratch.getData()[0]&0xFF; // 左移一字节并拼入新字节
        }
        long bodySize = readVarintSize(input);
        long bodyEnd = position + bodySize;
        // Rejects an invalid size and, when the length is known, a header body that reaches or
        // passes the end of input.
        if (bodySize == Long.MIN_VALUE || possibleHeadPos != -1&&position+bodySize>=possibleHeadPos)return false;
        while (position < bodyEnd) {
            // header
            long headerId = readVarintSize(input);
            if (headerId == Long.MIN_VALUE)return false;
            // size
            long headerSize = readVarintSize(input);
            if (headerSize < 0 || headerSize > Integer.MAX_VALUE)return false;
            // 跳过，header实质内容
            if (headerSize != 0) {
                int skipLength = (int) headerSize;
                input.advancePeekPosition(skipLength);
                position += skipLength;
            }
        }
        return position == bodyEnd;
    }

    public final long readVarintSize(ExtractorInput input) throws IOException {
        input.peekFully(scratch.getData(), 0, 1);
        int first = scratch.getData()[0] & 0xFF;
        // 首字节为 0 时无效
        if (first == 0)return Long.MIN_VALUE;
        // 根据首字节最高的置位比特计算后续字节数
        int length = 0, mask = 0x80;
        // Example: bytes 0x42 0x86 give first 0x42; the mask stops at 0x40 with length 1, varint
        // becomes 0x02 and then 0x0286, and position grows by 2.
        while ((first & mask) == 0) { //mask位移，找长度
            mask >>= 1;
            length++;
        }
        // clear length marker
        int varint = first & ~mask;
        // read the other bytes
        input.peekFully(scratch.getData(), 1, length);
        for(int i =0;i<length;i++){
            varint = (varint << 8) + (scratch.getData()[i+1] & 0xFF);
        }
        position += length + 1; //1+ length
        return varint;
    }

}
