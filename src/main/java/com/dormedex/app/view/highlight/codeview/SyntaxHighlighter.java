/*
 * Turns source text into coloured HTML in three stages: rulesFor picks an ordered list of regex
 * rules for a language name, tokenize walks the code from left to right taking the first rule
 * whose match starts exactly at the current position, and renderHtml wraps each token in a span
 * coloured by its type label. buildColorMap ties the labels the rules use ("kwd", "str", "com" and
 * so on) to theme colours, so the labels must stay in step between the rule lists and the map. The
 * Companion holds all the logic and has no fields. The static highlight method forwards to its
 * shared instance.
 */
package com.dormedex.app.view.highlight.codeview;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.CharsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import codelang.ColorTheme;
import codelang.ThemeColors;

/**
 * 语法高亮：按语言规则把代码切分为记号，并渲染为带颜色的 HTML。
 */
public abstract class SyntaxHighlighter {
    /**
     * The shared instance behind the static highlight method; it has no fields, so calls through
     * it share no mutable state.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Static form of {@link Companion#highlight}, for Kotlin callers.
     */
    public static String highlight(String code, String language, ColorTheme colorTheme) {
        return Companion.highlight(code, language, colorTheme);
    }

    /**
     * Pairs a type label with the regex that recognises it; the label should be a key of
     * buildColorMap, or renderHtml falls back to the plain colour.
     */
    public static final class Rule {
        public final String type;
        public final Pattern pattern;

        public Rule(String type, Pattern pattern) {
            this.type = type;
            this.pattern = pattern;
        }

        public final Pattern getPattern() { return pattern; }
        public final String getType() { return type; }

        /**
         * java.util.regex.Pattern does not override equals, so two Rules built from the same regex
         * string are equal only when they share one Pattern object, and lists from two calls to
         * javaRules() never compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Rule)) return false;
            Rule other = (Rule) o;
            if (!Intrinsics.areEqual(type, other.type)) return false;
            return Intrinsics.areEqual(pattern, other.pattern);
        }

        @Override
        public int hashCode() {
            // Both fields must be non-null here, unlike equals, which tolerates null through
            // Intrinsics.areEqual.
            return type.hashCode() * 31 + pattern.hashCode();
        }

        @Override
        public String toString() {
            return "Rule(type=" + type + ", pattern=" + pattern + ")";
        }
    }

    /**
     * One slice of the input plus the label of the rule that produced it; joining the text of
     * every token from tokenize gives back the input exactly, because each token starts where the
     * previous one ended.
     */
    public static final class Token {
        public final String type;
        public final String text;

        public Token(String type, String text) {
            this.type = type;
            this.text = text;
        }

        public final String getText() { return text; }
        public final String getType() { return type; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Token)) return false;
            Token other = (Token) o;
            if (!Intrinsics.areEqual(type, other.type)) return false;
            return Intrinsics.areEqual(text, other.text);
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + text.hashCode();
        }

        @Override
        public String toString() {
            return "Token(type=" + type + ", text=" + text + ")";
        }
    }

    public static final class Companion {
        public Companion() { }
        /**
         * The static field creates the instance through this constructor; the argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) { this(); }

        /**
         * For example, highlight("x", "Java", theme) lowercases the name to select javaRules,
         * yields a single pln token "x", and returns one span in the theme's plain colour.
         */
        public final String highlight(String code, String language, ColorTheme colorTheme) {
            return renderHtml(tokenize(code, rulesFor(language)), buildColorMap(colorTheme));
        }

        /**
         * Each colour string is taken from the theme as given, and renderHtml writes it into the
         * style attribute unchanged.
         */
        public final Map<String, String> buildColorMap(ColorTheme colorTheme) {
            ThemeColors colors = colorTheme.getColors();
            return MapsKt.mapOf(
                    TuplesKt.to("kwd", colors.getSyntax().getKeyword()),
                    TuplesKt.to("str", colors.getSyntax().getString()),
                    TuplesKt.to("com", colors.getSyntax().getComment()),
                    TuplesKt.to("typ", colors.getSyntax().getType()),
                    TuplesKt.to("lit", colors.getSyntax().getLiteral()),
                    TuplesKt.to("pun", colors.getSyntax().getPunctuation()),
                    TuplesKt.to("pln", colors.getSyntax().getPlain()),
                    TuplesKt.to("tag", colors.getSyntax().getTag()),
                    TuplesKt.to("atn", colors.getSyntax().getAttributeName()),
                    TuplesKt.to("atv", colors.getSyntax().getAttributeValue())
            );
        }

        public final List<Rule> rulesFor(String language) {
            // Locale.ROOT keeps the lowercasing independent of the device locale, so "JAVA" and
            // "Kt" reach the same cases everywhere; unlisted names such as "go" fall through to
            // defaultRules.
            String lang = language.toLowerCase(Locale.ROOT);
            switch (lang) {
                case "java": return javaRules();
                case "kotlin":
                case "kt": return kotlinRules();
                case "javascript":
                case "js": return javascriptRules();
                case "python":
                case "py": return pythonRules();
                case "xml":
                // Both labels share this branch: "html" gets htmlRules and "xml" gets xmlRules,
                // which returns the same list.
                case "html": return (lang.equals("html")) ? htmlRules() : xmlRules();
                case "css": return cssRules();
                case "json": return jsonRules();
                default: return defaultRules();
            }
        }

        /**
         * Order decides overlaps because tokenize takes the first rule that matches at the
         * position: comments and strings come before punctuation so "//" is not split into two
         * slashes, and keywords come before the identifier rule, while "\b" keeps "int" from
         * matching inside "intValue", which the identifier rule takes whole. Flag 8 is
         * Pattern.MULTILINE, so "$" ends a line comment at the line break. Each call compiles new
         * Pattern objects.
         */
        public final List<Rule> javaRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("//.*$", 8)),
                    new Rule("com", Pattern.compile("/\\*[\\s\\S]*?\\*/")),
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("str", Pattern.compile("'(?:[^'\\\\]|\\\\.)*'")),
                    new Rule("kwd", Pattern.compile("\\b(?:abstract|assert|boolean|break|byte|case|catch|char|class|const|continue|default|do|double|else|enum|extends|final|finally|float|for|goto|if|implements|import|instanceof|int|interface|long|native|new|package|private|protected|public|return|short|static|strictfp|super|switch|synchronized|this|throw|throws|transient|try|void|volatile|while)\\b")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?[fFdD]?\\b")),
                    new Rule("lit", Pattern.compile("\\b(?:true|false|null)\\b")),
                    new Rule("typ", Pattern.compile("\\b[A-Z][a-zA-Z0-9_]*\\b")),
                    new Rule("pun", Pattern.compile("[{}\\[\\]();,.]")),
                    new Rule("pun", Pattern.compile("[+\\-*/%=<>!&|^~?:]")),
                    new Rule("pln", Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * The triple-quoted rule must precede the plain string rule, or """ would be read as the
         * empty string "" followed by a lone quote. "null" is in the keyword list, which is tried
         * first, so it gets the kwd colour rather than lit.
         */
        public final List<Rule> kotlinRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("//.*$", 8)),
                    new Rule("com", Pattern.compile("/\\*[\\s\\S]*?\\*/")),
                    new Rule("str", Pattern.compile("\"\"\"[\\s\\S]*?\"\"\"")),
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("str", Pattern.compile("'(?:[^'\\\\]|\\\\.)*'")),
                    new Rule("kwd", Pattern.compile("\\b(?:abstract|actual|annotation|as|break|by|catch|class|companion|const|constructor|continue|crossinline|data|do|dynamic|else|enum|expect|external|final|finally|for|fun|get|if|import|in|infix|init|inline|inner|interface|internal|is|lateinit|noinline|null|object|open|operator|out|override|package|private|protected|public|reified|return|sealed|set|super|suspend|tailrec|this|throw|try|typealias|val|var|vararg|when|where|while)\\b")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?[fFdD]?\\b")),
                    new Rule("lit", Pattern.compile("\\b(?:true|false|null)\\b")),
                    new Rule("typ", Pattern.compile("\\b[A-Z][a-zA-Z0-9_]*\\b")),
                    new Rule("pun", Pattern.compile("[{}\\[\\]();,.]")),
                    new Rule("pun", Pattern.compile("[+\\-*/%=<>!&|^~?:]")),
                    new Rule("pln", Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * Backtick strings may span lines, since their character class excludes only backticks and
         * backslashes. There is no typ rule, so capitalised names fall to the identifier rule,
         * which also accepts '$'.
         */
        public final List<Rule> javascriptRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("//.*$", 8)),
                    new Rule("com", Pattern.compile("/\\*[\\s\\S]*?\\*/")),
                    new Rule("str", Pattern.compile("`(?:[^`\\\\]|\\\\.)*`")),
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("str", Pattern.compile("'(?:[^'\\\\]|\\\\.)*'")),
                    new Rule("kwd", Pattern.compile("\\b(?:break|case|catch|class|const|continue|debugger|default|delete|do|else|export|extends|finally|for|function|if|import|in|instanceof|let|new|return|super|switch|this|throw|try|typeof|var|void|while|with|yield|async|await)\\b")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?\\b")),
                    new Rule("lit", Pattern.compile("\\b(?:true|false|null|undefined)\\b")),
                    new Rule("pun", Pattern.compile("[{}\\[\\]();,.]")),
                    new Rule("pun", Pattern.compile("[+\\-*/%=<>!&|^~?:]")),
                    new Rule("pln", Pattern.compile("[a-zA-Z_$][a-zA-Z0-9_$]*")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * Triple-quoted strings are listed first for the same reason as in kotlinRules; the
         * literal rule matches the capitalised True, False and None.
         */
        public final List<Rule> pythonRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("#.*$", 8)),
                    new Rule("str", Pattern.compile("\"\"\"[\\s\\S]*?\"\"\"")),
                    new Rule("str", Pattern.compile("'''[\\s\\S]*?'''")),
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("str", Pattern.compile("'(?:[^'\\\\]|\\\\.)*'")),
                    new Rule("kwd", Pattern.compile("\\b(?:and|as|assert|break|class|continue|def|del|elif|else|except|exec|finally|for|from|global|if|import|in|is|lambda|not|or|pass|print|raise|return|try|while|with|yield)\\b")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?\\b")),
                    new Rule("lit", Pattern.compile("\\b(?:True|False|None)\\b")),
                    new Rule("pun", Pattern.compile("[{}\\[\\]();,.]")),
                    new Rule("pun", Pattern.compile("[+\\-*/%=<>!&|^~?:]")),
                    new Rule("pln", Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * The tag rule matches a whole tag, attributes included, as one tag token, so atn and atv
         * only fire on text outside a recognised tag, as in ">x=1<", where atn takes "x". In "a <
         * b", the "<" starts no tag and matches no rule, so the tokenize fallback makes it a plain
         * token on its own.
         */
        public final List<Rule> htmlRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("<!--[\\s\\S]*?-->")),
                    new Rule("tag", Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(?:\\s+[a-zA-Z-]+(?:=(?:\"[^\"]*\"|'[^']*'|[^\\s>]+))?)*\\s*/?>")),
                    new Rule("atn", Pattern.compile("\\b[a-zA-Z-]+(?==)")),
                    new Rule("atv", Pattern.compile("=\"[^\"]*\"")),
                    new Rule("atv", Pattern.compile("='[^']*'")),
                    new Rule("pln", Pattern.compile("[^<\\r\\n]+")),
                    new Rule("pln", Pattern.compile("\\r?\\n")),
                    new Rule("pln", Pattern.compile("[ \\t]+"))
            });
        }

        /**
         * XML is tokenised with exactly the HTML rules.
         */
        public final List<Rule> xmlRules() {
            return htmlRules();
        }

        /**
         * "\b" ends a keyword at a hyphen, so "font-size" splits into kwd "font" and pln "-size".
         * Hex colours such as "#fff" or "#a0b1c2" become lit.
         */
        public final List<Rule> cssRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("/\\*[\\s\\S]*?\\*/")),
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("str", Pattern.compile("'(?:[^'\\\\]|\\\\.)*'")),
                    new Rule("kwd", Pattern.compile("\\b(?:color|background|font|margin|padding|border|width|height|display|position|top|left|right|bottom)\\b")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:px|em|rem|%|vh|vw|pt|pc|in|cm|mm)?\\b")),
                    new Rule("lit", Pattern.compile("#[0-9a-fA-F]{3,6}\\b")),
                    new Rule("pun", Pattern.compile("[{}();,.]")),
                    new Rule("pun", Pattern.compile("[:;]")),
                    new Rule("pln", Pattern.compile("[a-zA-Z_-][a-zA-Z0-9_-]*")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * Object keys are quoted, so they get the str colour like string values. With no
         * identifier rule, a bare word such as abc passes through the tokenize fallback as one
         * plain token.
         */
        public final List<Rule> jsonRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?\\b")),
                    new Rule("lit", Pattern.compile("\\b(?:true|false|null)\\b")),
                    new Rule("pun", Pattern.compile("[{}\\[\\]();,.]")),
                    new Rule("pun", Pattern.compile("[:]")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * With both comment styles, a line such as "#include <x>" becomes a single com token up to
         * its line break.
         */
        public final List<Rule> defaultRules() {
            return CollectionsKt.listOf(new Rule[]{
                    new Rule("com", Pattern.compile("//.*$", 8)),
                    new Rule("com", Pattern.compile("/\\*[\\s\\S]*?\\*/")),
                    new Rule("com", Pattern.compile("#.*$", 8)),
                    new Rule("str", Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"")),
                    new Rule("str", Pattern.compile("'(?:[^'\\\\]|\\\\.)*'")),
                    new Rule("lit", Pattern.compile("\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?\\b")),
                    new Rule("pun", Pattern.compile("[{}\\[\\]();,.]")),
                    new Rule("pun", Pattern.compile("[+\\-*/%=<>!&|^~?:]")),
                    new Rule("pln", Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*")),
                    new Rule("pln", Pattern.compile("\\s+"))
            });
        }

        /**
         * Every rule must match at least one character: an empty match at pos would leave pos
         * unchanged and the loop would not end. Empty code gives an empty list. With javaRules,
         * "int x = 1;" yields kwd "int", pln " ", pln "x", pln " ", pun "=", pln " ", lit "1", pun
         * ";".
         */
        public final List<Token> tokenize(String code, List<Rule> rules) {
            List<Token> tokens = new ArrayList<>();
            int pos = 0;
            while (pos < code.length()) {
                boolean matched = false;
                // 规则按顺序尝试，第一个恰好从当前位置开始匹配的规则生效
                for (Rule rule : rules) {
                    // The matcher runs over the whole code rather than a substring, so "\b" still
                    // sees the character before pos. find returns the leftmost match at or after
                    // pos, and the start check rejects one that begins later.
                    Matcher m = rule.getPattern().matcher(code);
                    if (m.find(pos) && m.start() == pos) {
                        tokens.add(new Token(rule.getType(), m.group()));
                        pos = m.end();
                        matched = true;
                        break;
                    }
                }
                // Reached when no rule matches here, e.g. a lone "\r" under htmlRules, whose
                // newline rule needs "\n", or the "@" of "@Override" under javaRules, which
                // becomes one pln token because typ matches at the next character.
                if (!matched) {
                    // 无规则匹配：连续空白，或直到下一个空白/可匹配位置的文本，都作为普通文本
                    if (CharsKt.isWhitespace(code.charAt(pos))) {
                        // Collects the whole run of characters for which CharsKt.isWhitespace holds into one
                        // plain token, stopping at the first one for which it does not.
                        int end = pos;
                        while (end < code.length()) {
                            if (!CharsKt.isWhitespace(code.charAt(end))) break;
                            end++;
                        }
                        String ws = code.substring(pos, end);
                        tokens.add(new Token("pln", ws));
                        pos = end;
                    } else {
                        int end = pos;
                        // Every rule is re-tried at each position, so the plain run stops just
                        // before a character where some rule would match, and the next outer pass
                        // hands that character to the rule.
                        while (end < code.length()) {
                            if (CharsKt.isWhitespace(code.charAt(end))) break;
                            boolean isOther = false;
                            for (Rule rule : rules) {
                                Matcher m = rule.getPattern().matcher(code);
                                if (m.find(end) && m.start() == end) { isOther = true; break; }
                            }
                            if (isOther) break;
                            end++;
                        }
                        // On the first step end equals pos, where no rule matched and CharsKt.isWhitespace
                        // was false, so the loop always advances at least once.
                        if (end > pos) {
                            String text = code.substring(pos, end);
                            tokens.add(new Token("pln", text));
                        }
                        pos = end;
                    }
                }
            }
            return tokens;
        }

        /**
         * Whitespace-only tokens are escaped but get no span, so their newlines still become <br>.
         * Token("kwd", "if") with kwd mapped to "#0000ff" renders as <span style="color:
         * #0000ff;">if</span>.
         */
        public final String renderHtml(List<Token> tokens, Map<String, String> colorMap) {
            StringBuilder sb = new StringBuilder();
            for (Token token : tokens) {
                String escapedText = escapeHtml(token.getText());
                String plainText = String.valueOf(token.getText());
                // 纯空白记号不加颜色
                if (new Regex("^[\\s\\r\\n]+$").matches(plainText)) {
                    sb.append(escapedText);
                    continue;
                }
                String hex = colorMap.get(token.getType());
                // A label missing from the map, or mapped to null, takes the plain colour, and
                // black if that is missing too.
                if (hex == null) hex = colorMap.get("pln");
                if (hex == null) hex = "#000000";
                sb.append("<span style=\"color: " + hex + ";\">" + escapedText + "</span>");
            }
            return sb.toString();
        }

        public final String escapeHtml(String text) {
            // The '&' step runs first because every later replacement text begins with '&' or '<'.
            // Reversing that order would turn "&lt;" into "&amp;lt;".
            String s = StringsKt.replace(text, "&", "&amp;", false);
            s = StringsKt.replace(s, "<", "&lt;", false);
            s = StringsKt.replace(s, ">", "&gt;", false);
            s = StringsKt.replace(s, "\"", "&quot;", false);
            s = StringsKt.replace(s, "'", "&#39;", false);
            // Runs after the "<" step, so the inserted "<br>" stays a real tag. "\r" is left as it
            // is, so "\r\n" becomes "\r<br>".
            s = StringsKt.replace(s, "\n", "<br>", false);
            // A tab becomes four non-breaking spaces, so "\ta b" renders as six &nbsp; entities
            // around the letters.
            s = StringsKt.replace(s, "\t", "&nbsp;&nbsp;&nbsp;&nbsp;", false);
            // Runs after the tab step, whose replacement contains no spaces. "a  b" becomes
            // "a&nbsp;&nbsp;b", so the browser keeps each space instead of collapsing the run.
            s = StringsKt.replace(s, " ", "&nbsp;", false);
            return s;
        }
    }
}
