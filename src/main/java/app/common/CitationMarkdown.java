/*
 * Text clean-up helpers for chat answers that arrive as HTML and Markdown mixed with
 * "[Citation:…]" markers. The work sits in the nested Companion; the outer static methods forward
 * to its single instance. The helpers share only precompiled patterns, so they can run in any
 * order. normalizeLinks chains stripCitations, fixAnchorTags and rewriteLinkMarkdown to turn
 * anchors into Markdown links. compareVersions/isVersionAtMost are an unrelated dotted-version
 * comparison kept here as well.
 */
package app.common;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import app.util.AndroidUtils;

import kotlin.sequences.SequencesKt;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * Never instantiated; it only holds the shared Companion instance and its static forwarders.
 */
public abstract class CitationMarkdown {
    public static final Companion Companion = new Companion();
    /** The same instance under the name the Java chat delegates read. */
    public static final Companion companion = Companion;

    // Static forms of the Companion's helpers, for Kotlin callers.
    public static String renameCitations(String text) {
        return Companion.renameCitations(text);
    }

    public static String convertLatexDelimiters(String text) {
        return Companion.convertLatexDelimiters(text);
    }

    public static String fixBoldLineBreaks(String text) {
        return Companion.fixBoldLineBreaks(text);
    }

    public static String normalizeLinks(String raw) {
        return Companion.normalizeLinks(raw);
    }

    public static String stripAnchorTags(String input) {
        return Companion.stripAnchorTags(input);
    }

    public static String stripIncompleteAnchor(String input) {
        return Companion.stripIncompleteAnchor(input);
    }

    public static boolean isVersionAtMost(String version1, String version2) {
        return Companion.isVersionAtMost(version1, version2);
    }

    /**
     * Markdown处理工具类
     *
     * 功能：
     * 1. 处理引用标记
     * 2. 清理纯文本中的Markdown语法和LaTeX表达式
     */
    public static final class Companion {
        // 引用标记正则表达式
        private static final Regex CITATION_REGEX = new Regex("\\[Citation:(.*?)]", RegexOption.IGNORE_CASE);
        // 正则表达式：匹配所有Markdown语法
        private static final Regex MARKDOWN_SYNTAX_REGEX = new Regex("[#*_`~>|]");

        // 正则表达式：匹配Markdown列表项
        private static final Regex LIST_ITEM_REGEX = new Regex("^\\s*[-+*]\\s+", RegexOption.MULTILINE);

        // 正则表达式：匹配Markdown表格
        private static final Regex TABLE_REGEX = new Regex("\\|[^\\n]*\\|");

        // 正则表达式：匹配Markdown表格分隔行
        private static final Regex TABLE_SEPARATOR_REGEX = new Regex("^\\s*[-:|]+\\s*$", RegexOption.MULTILINE);

        /**
         * Matches an anchor whose whole body is a bracketed number, such as `<a href="u">[2]</a>`,
         * so convertLatexDelimiters can drop the brackets.
         */
        private static final Regex ALIGN_STAR_REGEX = new Regex("<a([^>]*)>\\[(\\d+)\\]</a>");

        public Companion() {}

        /**
         * 将文本转换为纯文本格式
         *
         * 处理步骤：
         * 1. 移除引用标记
         * 2. 移除代码块
         * 3. 移除表格行
         * 4. 移除表格分隔行
         * 5. 移除Markdown语法标记
         * 6. 移除列表符号
         * 7. 移除$$符号
         * 8. 移除多余空白
         *
         * @param text 输入文本
         * @return 处理后的纯文本
         */
        public final String toPlainText(String text) {
            // Logs the full input before any check, including an empty string.
            AppLog.debug$default(AppLog.instance, null, "纯文字内容: " + text, 1, null);
            if (text.length() == 0) {
                return text;
            }
            // Unlike CITATION_REGEX this one is case-sensitive, so "[citation:1]" survives this
            // step.
            String noCitation = new Regex("\\[Citation:[^\\]]*\\]").replace(text, "");
            String noCodeBlocks = new Regex("```[\\s\\S]*?```").replace(noCitation, "");
            // Runs within one line and takes everything from the first '|' to the last '|' on it.
            // For example, "a | b | c" becomes "a  c".
            String noTableRows = TABLE_REGEX.replace(noCodeBlocks, "");
            // MULTILINE makes ^ and $ match at each line, so every separator line goes.
            String noTableSeps = TABLE_SEPARATOR_REGEX.replace(noTableRows, "");
            // The syntax step has already removed '*', so a "* item" bullet is gone before the
            // list step runs. That step removes the '-' and '+' bullets at the start of each line.
            String noSyntax = MARKDOWN_SYNTAX_REGEX.replace(noTableSeps, "");
            String noListItems = LIST_ITEM_REGEX.replace(noSyntax, "");
            // Drops the "$$" math delimiters left after the step above; single '$' stays.
            String withoutExtraMath = StringsKt.replace(noListItems, "$$", "", false);
            // Folds every whitespace run, newlines included, into one space, so the result is
            // always a single line.
            String withoutMultipleSpaces = new Regex("\\s+").replace(withoutExtraMath, " ");
            return StringsKt.trim(withoutMultipleSpaces).toString();
        }

        /**
         * 移除文本中的所有引用标记
         */
        public final String removeCitations(String text) {
            // Case-insensitive and lazy, so each marker ends at its first ']';
            // "[Citation:1][citation:2]" is removed as two markers.
            String replaceAll = Pattern.compile("\\[Citation:.*?]", Pattern.CASE_INSENSITIVE)
                                      .matcher(text)
                                      .replaceAll("");
            return replaceAll;
        }

        /**
         * 提取所有引用标记中的内容（去重并保持顺序）
         */
        public final Set extractCitations(String text) {
            Regex regex = CITATION_REGEX;
            // Inserting into a LinkedHashSet keeps first-seen order and drops repeats. For
            // example, "[Citation:a] [CITATION:b] [Citation:a] [Citation:]" yields {a, b}; the
            // empty marker maps to null and mapNotNull skips it.
            Set citations = (Set) SequencesKt.toCollection(SequencesKt.mapNotNull(regex.findAll(text, 0),
                    match -> extractCitationValue((MatchResult) match)), new LinkedHashSet<>());
            return citations;
        }

        // 返回引用标记的第一个分组，为空时返回null
        public static final String extractCitationValue(MatchResult it) {
            // Group 1 always exists for CITATION_REGEX, so getOrNull guards only a different
            // regex.
            String string = (String) CollectionsKt.getOrNull(it.getGroupValues(), 1);
            if (string != null && string.length() > 0) {
                return string;
            }
            return null;
        }

        /**
         * Two passes over the text, in this order: first a stray "</>" closing an anchor is
         * rewritten to "</a>". Then any anchor still missing a close before the next newline, the
         * next "<a " or the end of input gets "</a>" appended. Running the first pass first keeps
         * the second from closing those anchors a second time.
         */
        public final String fixAnchorTags(String text) {
            RegexOption option = RegexOption.IGNORE_CASE;
            // 首先处理缺少a标记的链接
            String step1 = new Regex("(<a\\s+[^>]*?href\\s*=\\s*[\"'][^\"']*[\"'][^>]*?>.*?)</>", option)
                    .replace(text, match -> closeAnchorTag((MatchResult) match));

            // 然后处理没有结束标签的a标记
            String step2 = new Regex("(<a\\s+[^>]*?href\\s*=\\s*[\"'][^\"']*[\"'][^>]*?>[^<]*?)(?=\\n|<a\\s|$)", option)
                    .replace(step1, match -> closeUnclosedAnchor((MatchResult) match));

            return step2;
        }

        /**
         * Replacement callback for the first pass. `<a href="u">Docs</>` becomes `<a
         * href="u">Docs</a>`. Group 1 already includes the opening tag and text, so only the
         * closer is rebuilt.
         */
        public static final CharSequence closeAnchorTag(MatchResult matchResult) {
            String fullMatch = matchResult.getValue();
            // 如果是结尾的 </,尝试修复为 </a>
            MatchGroup linkContent = (MatchGroup) matchResult.getGroups().get(1);
            String contentPart = linkContent != null ? linkContent.getValue() : null;

            if(contentPart == null){
                contentPart = "";
            }
            AppLog.debug$default(AppLog.instance, null, "修复缺少a的标签: " + fullMatch, 1, null);
            return contentPart + "</a>";
        }

        /**
         * 处理未闭合的锚点标签
         */
        public static final CharSequence closeUnclosedAnchor(MatchResult matchResult) {
            // The second pass's body is [^<], so a match normally holds no "</a". The check still
            // keeps a match that does contain one from gaining a second closer.
            String fullMatch = matchResult.getValue();

            // 尝试查找这个标签是否最终会被其他文本闭合
            if (!StringsKt.contains(fullMatch, "</a", true)) {
                // 如果标签没有被闭合，我们需要手动关闭它
                AppLog.debug$default(AppLog.instance, null, "修复没有结束标签的a标签: " + fullMatch, 1, null);
                return fullMatch + "</a>";
            }
            return fullMatch;
        }
        /**
         * 比较两个版本号，缺少或非数字的部分按0处理
         * @return 负数表示 version1 < version2，0表示相等，正数表示 version1 > version2
         */
        public final int compareVersions(String version1, String version2) {

            // Splitting "1.2.3" on "." gives three parts. An empty string splits into one empty
            // part, which toIntOrNull turns into 0.
            List v1Parts = StringsKt.split(version1, new String[]{"."}, false, 0);
            List v2Parts = StringsKt.split(version2, new String[]{"."}, false, 0);

            // The shorter version is padded with zeros. For example, "1.2" vs "1.2.0" compares
            // 1=1, 2=2, 0=0 and returns 0.
            int maxLength = Math.max(v1Parts.size(), v2Parts.size());

            for (int i = 0; i < maxLength; i++) {

                int num1 = 0;

                if (i < v1Parts.size()) {
                    // Non-numeric parts such as "3-beta" count as 0, so "1.3-beta" equals "1.0".
                    Integer part1 = StringsKt.toIntOrNull((String) v1Parts.get(i));
                    num1 = (part1 != null) ? part1 : 0;
                }

                int num2 = 0;

                if (i < v2Parts.size()) {
                    Integer part2 = StringsKt.toIntOrNull((String) v2Parts.get(i));
                    num2 = (part2 != null) ? part2 : 0;
                }

                // Numeric, not textual: "1.10" vs "1.9" compares 10 with 9 and returns a positive
                // value at the second part.
                int result = Intrinsics.compare(num1, num2);
                if (result != 0) {
                    return result;
                }
            }

            return 0;
        }
        public final boolean isVersionAtMost(String version1, String version2) {
            return compareVersions(version1, version2) <= 0;
        }

        /**
         * 处理markdown链接
         */
        public final String normalizeLinks(String raw) {
            // A null input returns "". An empty string, or one without a lowercase "<a", comes
            // back unchanged even though the anchor regex itself ignores case.
            if (raw != null && raw.length() != 0) {
                if (!StringsKt.contains(raw, "<a", false)) return raw;

                // Citations are stripped and anchors are repaired before matching, so the regex
                // below sees complete `<a …>…</a>` pairs.
                String escaped = fixAnchorTags(AndroidUtils.stripCitations(raw));
                Regex ANCHOR_A = new Regex(
                        "<a\\s+[^>]*?href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*?>(.*?)</a\\s*>",
                        SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL})
                );
                SequencesKt.toList(ANCHOR_A.findAll(escaped, 0));
                try {
                    // Each anchor is replaced by rewriteLinkMarkdown's result. If the replace
                    // throws, the repaired but unconverted text is returned instead.
                    String text = ANCHOR_A.replace(escaped, m -> rewriteLinkMarkdown((MatchResult) m));
                    return text;
                } catch (Exception e) {
                    AppLog.debug$default(AppLog.instance, null, "整体处理出错: " + e.getMessage(), 1, null);
                }
                return escaped;
            }
            return raw == null ? "" : raw;
        }

        /**
         * Turns one anchor match into " [text](url)", with a leading space so the link does not
         * fuse with the previous word. Anchors it rejects become "".
         */
        public static final CharSequence rewriteLinkMarkdown(MatchResult matchResult) {
            try{
                MatchGroup href = matchResult.getGroups().get(1);
                String hrefValue = href != null ? href.getValue() : null;
                String urlPart = (hrefValue != null) ? StringsKt.trim(hrefValue).toString() : "";

                MatchGroup linkText = matchResult.getGroups().get(2);
                String linkTextValue = linkText != null ? linkText.getValue() : null;
                String displayTextPart = (linkTextValue != null) ? linkTextValue : "";
                if (StringsKt.startsWith(urlPart, "#http://", false) || StringsKt.startsWith(urlPart, "#https://", false)) {
                    urlPart = urlPart.substring(1);
                }

                // 如果是需要处理的链接（非哈希引用，非javascript等），转换为Markdown格式
                if (urlPart.length() != 0 && !StringsKt.startsWith(urlPart, "#", false) && !StringsKt.startsWith(urlPart, "javascript:", false) && (!StringsKt.startsWith(urlPart, "mailto:", false) || urlPart.length() > 7)) {
                    // Link text such as "[3]" is a citation index. Those anchors are dropped
                    // entirely rather than rendered.
                    boolean isIndexMarker = (new Regex("^\\[\\d+\\]$")).matches(StringsKt.trim(displayTextPart).toString());
                    if (!isIndexMarker) {
                        String safeText;
                        // Blank link text falls back to the URL as the visible text. Otherwise
                        // brackets in it are escaped so they cannot close the Markdown label
                        // early.
                        if (StringsKt.trim(displayTextPart).toString().length() != 0) {
                            String bracketEscaped = StringsKt.replace(displayTextPart, "[", "\\[", false);
                            safeText = StringsKt.replace(bracketEscaped, "]", "\\]", false);
                        } else {
                            safeText = urlPart;
                        }

                        // Parentheses in the URL are escaped; otherwise a ')' inside it, as in
                        // ".../a(b)", would end the Markdown link target.
                        String safeUrl = StringsKt.replace(StringsKt.replace(urlPart, "(", "\\(", false), ")", "\\)", false);
                        return " [" + safeText + "](" + safeUrl + ")";
                    }

                }
                return "";
            }catch (Exception e){
                // On any failure the original anchor HTML is kept instead of being removed.
                return matchResult.getValue();
            }

        }

        public static final CharSequence escapeDollarSign(MatchResult matchResult) {
            return "$$";
        }

        public final String convertLatexDelimiters(String text) {
            // Lookarounds match a '$' only when it stands alone. "$x$" becomes "$$x$$" and an
            // existing "$$" is left alone.
            Regex singleLatexDollarRegex = new Regex( "(?<!\\$)\\$(?!\\$)");
            String replacedStr1 = singleLatexDollarRegex.replace(text, o -> escapeDollarSign((MatchResult) o));

            // Replaces each LaTeX delimiter \( \) \[ \] with "$$". For example, "\(a\)" becomes
            // "$$a$$". The loop copies the text between matches, and the tail is appended after
            // it.
            Matcher matcher = Pattern.compile("\\\\(\\[|\\(|\\)|\\])").matcher(replacedStr1);
            StringBuilder sb = new StringBuilder();
            int lastIndex = 0;
            while (matcher.find()) {
                String groupStr = replacedStr1.substring(lastIndex, matcher.start());
                sb.append(groupStr);
                sb.append("$$");
                lastIndex = matcher.end();
            }
            String append = sb.append(replacedStr1.substring(lastIndex)).toString();
            // Rewrites the align* environment name to aligned.
            String replacedStr2 = StringsKt.replace(append, "{align*}", "{aligned}", false);
            // Drops the brackets inside numbered anchors, so `<a href="u">[2]</a>` becomes `<a
            // href="u">2</a>`.
            String processedStr = ALIGN_STAR_REGEX.replace(replacedStr2,"<a$1>$2</a>") ;
            return processedStr;
        }

        /**
         * 修复连续加粗文本中的换行问题
         */
        public final String fixBoldLineBreaks(String text) {
            // Only one rule applies per call. Once any "**\n|" is present, other "**\n"
            // occurrences are not doubled. A break already doubled, or one ending text that is
            // still streaming in, is left alone, so text run through again gains no blank lines.
            if (StringsKt.contains(text, "**\n|", false)) {
                text = StringsKt.replace(text, "**\n|", "**\n\n|", false);
            } else if (StringsKt.contains(text, "**\n", false)) {
                // Doubles a "**\n" only when no second newline follows and it does not end the
                // text. "**Title**\nbody" becomes "**Title**\n\nbody".
                text = new Regex("\\*\\*\n(?!\n|$)").replace(text, "**\n\n");
            }

            return text;
        }

        /**
         * 移除文本中所有完整的a标签
         * @param input 输入的HTML文本
         * @return 处理后的文本
         */
        public final String stripAnchorTags(String input) {
            // The lowercase "<a" check skips the regex for text with no anchors.
            if (!StringsKt.contains(input, "<a", false)) {
                return input;
            } else {
                // DOT_MATCHES_ALL lets a tag span lines. The lazy body ends at the nearest "</a>",
                // so adjacent anchors are removed one by one. Anchors without a closing tag are
                // kept.
                Regex regex = new Regex("<a\\s+[^>]*>.*?</a>", RegexOption.DOT_MATCHES_ALL );
                String stripped = regex.replace(input, "");
                return stripped;
            }
        }
        /**
         * 处理HTML->Markdown流式响应中的不完整标签
         * @param input 输入的HTML文本
         * @return 处理后的文本
         */
        public final String stripIncompleteAnchor(String input) {
            if (!StringsKt.contains(input, "<a", false)) {
                return input;
            } else {
                // Matches an opening tag still missing its '>' at the very end. For example, "see
                // <a href=\"ht" is cut to "see", and the trailing space is trimmed.
                Regex regex = new Regex("<a\\b[^>]*$", RegexOption.IGNORE_CASE);
                MatchResult match = regex.find(input, 0);
                if (match != null) {
                    String head = input.substring(0, match.getRange().getFirst());
                    String cleaned = StringsKt.trimEnd(head).toString();
                    return cleaned;
                } else {
                    return input;
                }
            }
        }

        /**
         * 将引用标记替换为“网页”加引用内容
         */
        public final String renameCitations(String text) {
            // Fast exit covers only these three casings. Something like "CiTation:" returns the
            // text unchanged even though the pattern below would match it.
            if (!StringsKt.contains(text, "Citation:", false) && !StringsKt.contains(text, "citation:", false) && !StringsKt.contains(text, "CITATION:", false)) {
                return text;
            }
            Matcher matcher = Pattern.compile("\\[Citation:(.*?)]", Pattern.CASE_INSENSITIVE).matcher(text);
            StringBuffer result = new StringBuffer();

            while (matcher.find()) {
                // "$1" is a group reference in appendReplacement, so "[Citation:3]" becomes "网页3";
                // an empty marker becomes just "网页".
                matcher.appendReplacement(result, "网页$1");
            }

            matcher.appendTail(result);
            AppLog.debug$default(AppLog.instance, null, "处理后的文本: " + result, 1, null);
            String text2 = result.toString();
            return text2;
        }
    }
}
