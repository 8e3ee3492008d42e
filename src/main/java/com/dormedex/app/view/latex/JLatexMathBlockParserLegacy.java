/*
 * Parses a block opened by "$$" at the very start of a line and closed by a line ending in "$$".
 * The factory starts the parser just past the opening "$$". addLine collects lines and detects and
 * strips the closing "$$", and the next tryContinue then finishes the block. closeBlock stores the
 * text untrimmed.
 */
package com.dormedex.app.view.latex;

import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

import io.noties.markwon.ext.latex.JLatexMathBlock;

import org.commonmark.node.Block;

class JLatexMathBlockParserLegacy extends AbstractBlockParser {
    private boolean isClosed;
    private final JLatexMathBlock block = new JLatexMathBlock();
    private final StringBuilder builder = new StringBuilder();

    public JLatexMathBlockParserLegacy() {
    }

    public static class Factory extends AbstractBlockParserFactory {
        @Override
        public BlockStart tryStart(ParserState parserState, MatchedBlockParser matchedBlockParser) {
            CharSequence line = parserState.getLine();
            // No indentation is allowed; the check reads the first two characters of the raw line.
            if ((line != null ? line.length() : 0) > 1 && '$' == line.charAt(0) && '$' == line.charAt(1)) {
                return BlockStart.of(new JLatexMathBlockParserLegacy()).atIndex(parserState.getIndex() + 2);
            }
            return BlockStart.none();
        }
    }

    @Override
    public void addLine(CharSequence charSequence) {
        // Lines are joined with newlines, with none before the first, so "$$", "a", "$$" yields
        // "a" followed by a newline, and "$$x$$" yields "x".
        if (this.builder.length() > 0) {
            this.builder.append('\n');
        }
        this.builder.append(charSequence);
        int length = this.builder.length();
        if (length > 1) {
            // A trailing "$$" closes the block and is not part of the formula
            boolean z = '$' == this.builder.charAt(length - 1) && '$' == this.builder.charAt(length - 2);
            // Recomputed on every line, so only the latest line decides; the block finishes on the
            // following call to tryContinue.
            this.isClosed = z;
            if (z) {
                this.builder.replace(length - 2, length, "");
            }
        }
    }

    @Override
    public void closeBlock() {
        this.block.latex(this.builder.toString());
    }

    @Override
    public Block getBlock() {
        return this.block;
    }

    @Override
    public BlockContinue tryContinue(ParserState parserState) {
        if (this.isClosed) {
            return BlockContinue.finished();
        }
        return BlockContinue.atIndex(parserState.getIndex());
    }
}
