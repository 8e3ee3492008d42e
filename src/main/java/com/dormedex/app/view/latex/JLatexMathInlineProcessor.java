package com.dormedex.app.view.latex;

import io.noties.markwon.ext.latex.JLatexMathNode;
import io.noties.markwon.inlineparser.InlineProcessor;

import java.util.regex.Pattern;

import org.commonmark.node.Node;

class JLatexMathInlineProcessor extends InlineProcessor {
    /**
     * Matches "$$" at the current position, then one or more characters including newlines, lazily
     * up to the next "$$"; the backreference requires the same closing delimiter.
     */
    private static final Pattern RE = Pattern.compile("^(\\${2})([\\s\\S]+?)\\1");

    public JLatexMathInlineProcessor() {
    }

    @Override
    public char specialCharacter() {
        return '$';
    }

    @Override
    public Node parse() {
        String match = match(RE);
        // Null means this processor did not consume the input.
        if (match == null) {
            return null;
        }
        JLatexMathNode jLatexMathNode = new JLatexMathNode();
        // The formula goes without its "$$" delimiters.
        jLatexMathNode.latex(match.substring(2, match.length() - 2));
        return jLatexMathNode;
    }
}
