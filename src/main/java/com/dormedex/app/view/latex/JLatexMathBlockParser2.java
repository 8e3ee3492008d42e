/*
 * Parses a display-math block fenced by a line holding only "\[" and a line holding only "\]",
 * each indented less than a code block and allowed trailing spaces. The factory starts a parser on
 * the opening line, and tryContinue ends it at the closing line. Every line between is appended by
 * addLine, and closeBlock trims the collected text into the JLatexMathBlock. If no closing line
 * comes, the block runs until the parser closes it.
 */
package com.dormedex.app.view.latex;

import org.commonmark.internal.util.Parsing;

import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

import android.util.Log;

import io.noties.markwon.ext.latex.JLatexMathBlock;

import org.commonmark.node.Block;

public class JLatexMathBlockParser2 extends AbstractBlockParser {
    private static final String CLOSING_DELIMITER = "\\]";
    private static final char SPACE = ' ';
    private final JLatexMathBlock block = new JLatexMathBlock();
    private final StringBuilder builder = new StringBuilder();
    private static final String OPENING_DELIMITER = "\\[";

    public static class Factory extends AbstractBlockParserFactory {
        @Override
        public BlockStart tryStart(ParserState parserState, MatchedBlockParser matchedBlockParser) {
            // Lines indented as far as an indented code block are left to other parsers; the same
            // limit applies to the closing line.
            if (parserState.getIndent() >= Parsing.CODE_BLOCK_INDENT) {
                return BlockStart.none();
            }
            int nextNonSpaceIndex = parserState.getNextNonSpaceIndex();
            CharSequence line = parserState.getLine();
            int length = line.length();
            if (JLatexMathBlockParser2.sequenceEquals(JLatexMathBlockParser2.OPENING_DELIMITER, line, nextNonSpaceIndex, length)) {
                // Only spaces may follow the delimiter. For "  \[   ", skip runs from 4 to the end
                // at 7, and the block starts; for "\[ x", it stops at 3, short of the length 4,
                // and nothing starts.
                int skipChar = Parsing.skip(JLatexMathBlockParser2.SPACE, line, nextNonSpaceIndex + 2, length);
                if (skipChar == length) {
                    Log.i("JLatexBlockParser", "Found opening delimiter '\\['");
                    return BlockStart.of(new JLatexMathBlockParser2()).atIndex(parserState.getIndex() + skipChar);
                }
            }
            return BlockStart.none();
        }
    }

    /**
     * Compares str against charSequence from i, returning false rather than reading past the end
     * index i5.
     */
    private static boolean sequenceEquals(String str, CharSequence charSequence, int i, int i5) {
        int length = str.length();
        if (i + length > i5) {
            return false;
        }
        for (int i8 = 0; i8 < length; i8++) {
            if (str.charAt(i8) != charSequence.charAt(i + i8)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void addLine(CharSequence charSequence) {
        // Each line ends with a newline; the trim in closeBlock removes the last one and any
        // surrounding blank text.
        this.builder.append(charSequence);
        this.builder.append('\n');
    }

    @Override
    public void closeBlock() {
        String trim = this.builder.toString().trim();
        Log.i("JLatexBlockParser", "Closing block. Content: " + trim);
        this.block.latex(trim);
    }

    @Override
    public Block getBlock() {
        return this.block;
    }

    @Override
    public BlockContinue tryContinue(ParserState parserState) {
        int nextNonSpaceIndex = parserState.getNextNonSpaceIndex();
        CharSequence line = parserState.getLine();
        int length = line.length();
        if (parserState.getIndent() < Parsing.CODE_BLOCK_INDENT && nextNonSpaceIndex < length && sequenceEquals(CLOSING_DELIMITER, line, nextNonSpaceIndex, length)) {
            int skipChar = Parsing.skip(' ', line, nextNonSpaceIndex + 2, length);
            if (skipChar == length) {
                // Finishing here consumes the closing line, so it never reaches addLine.
                return BlockContinue.finished();
            }
        }
        // Any other line, including one with text after "\]", is content from the current index.
        return BlockContinue.atIndex(parserState.getIndex());
    }
}
