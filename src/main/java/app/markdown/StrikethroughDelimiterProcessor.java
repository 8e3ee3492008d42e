/*
 * commonmark delimiter processor that turns text between runs of at least two tildes into a
 * Strikethrough node. The parser asks getDelimiterUse how many tildes to take from an opener and
 * closer pair, then calls process with the text nodes that held them.
 */
package app.markdown;

import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

import org.commonmark.ext.gfm.strikethrough.Strikethrough;

public class StrikethroughDelimiterProcessor implements DelimiterProcessor {

    @Override
    public char getOpeningCharacter() {
        return '~';
    }

    @Override
    public char getClosingCharacter() {
        return '~';
    }

    @Override
    public int getMinLength() {
        return 2;
    }

    @Override
    public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Takes exactly two tildes from each side, so ~~~a~~~ uses two per side and leaves one on
        // each.
        if (opener.length() >= 2 && closer.length() >= 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public void process(Text opener, Text closer, int delimiterUse) {
        Node strikethrough = new Strikethrough();
        // Move every node between the delimiters into the strikethrough node.
        Node node = opener.getNext();
        while (node != null && node != closer) {
            Node next = node.getNext();
            strikethrough.appendChild(node);
            node = next;
        }
        // The new node goes right after the opener, holding the nodes that sat between the
        // delimiters.
        opener.insertAfter(strikethrough);
    }
}
