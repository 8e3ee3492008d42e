package callback;

import java.util.Map;

/**
 * Receives taps on links and footnotes in rendered markdown; metadata holds "link" and "source".
 */
public interface FootnoteClickListener {
    /**
     * Returns true when the tap was handled, so the default link handling is skipped.
     */
    boolean handleClick(Map<String, String> metadata);
}
