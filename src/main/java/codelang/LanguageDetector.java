/*
 * Infers a programming-language identifier for a code snippet. resolveLanguage first looks the
 * alias up in aliasToLanguage's fixed table. Only when that gives nothing does it fall back to
 * guessFromCode. guessFromCode builds one candidate per language from the pattern-list methods,
 * asks each candidate to score the code, and keeps the highest score above zero, otherwise
 * returning "text". The pattern methods hold no state: each call compiles new Pattern objects with
 * fixed weights, so each list can be changed without touching the others.
 */
package codelang;

import D6.u_2;

import R6.g_2;
import R6.l_2;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import k8.C_2;

import org.jetbrains.annotations.NotNull;

/**
 * 코드 내용 또는 언어 별칭에서 프로그래밍 언어를 추론하는 유틸리티.
 *
 * <p>먼저 명시적 언어 태그를 기반으로 한 별칭 조회를 시도한다.
 * 별칭이 없으면 가중치 정규식 패턴 점수를 사용한 콘텐츠 기반 추론으로 대체한다.
 */
public abstract class LanguageDetector {

    /**
     * Single shared instance through which callers reach the detection methods. It is built with a
     * null marker, which the marker constructor ignores.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * 언어 감지 기능을 제공하는 동반 객체.
     */
    public static final class Companion {

        /**
         * Takes a marker argument, never reads it, and delegates to the no-argument constructor;
         * the static field above uses this form with null.
         */
        public Companion(g_2 marker) {
            this();
        }

        /**
         * 가중치 정규식 패턴 점수를 사용한 콘텐츠 기반 언어 추론.
         *
         * @param code 분석할 코드 내용
         * @return 가장 높은 점수의 언어 식별자 또는 감지 실패 시 "text"
         */
        @NotNull
        public final String guessFromCode(@NotNull String code) {
            // Builds all twenty candidates again on every call, each with a freshly compiled
            // pattern list. The array order matters because the comparison below is strict: on a
            // tie the earlier entry wins, so java beats kotlin, c beats cpp and go beats swift on
            // equal scores.
            LanguageCandidate[] candidates = new LanguageCandidate[]{new LanguageCandidate("java", javaPatterns()), new LanguageCandidate("kotlin", kotlinPatterns()), new LanguageCandidate("javascript", javascriptPatterns()), new LanguageCandidate("python", pythonPatterns()), new LanguageCandidate("html", htmlPatterns()), new LanguageCandidate("xml", xmlPatterns()), new LanguageCandidate("css", cssPatterns()), new LanguageCandidate("json", jsonPatterns()), new LanguageCandidate("sql", sqlPatterns()), new LanguageCandidate("c", cPatterns()), new LanguageCandidate("cpp", cppPatterns()), new LanguageCandidate("csharp", csharpPatterns()), new LanguageCandidate("php", phpPatterns()), new LanguageCandidate("ruby", rubyPatterns()), new LanguageCandidate("go", goPatterns()), new LanguageCandidate("rust", rustPatterns()), new LanguageCandidate("swift", swiftPatterns()), new LanguageCandidate("bash", bashPatterns()), new LanguageCandidate("yaml", yamlPatterns()), new LanguageCandidate("markdown", markdownPatterns())};
            List lstCandidates = u_2.n(candidates);

            // A candidate must score above this starting 0 to replace the default. If every
            // candidate returns 0 or less, the result stays "text".
            int bestScore = 0;
            String bestLanguage = "text";

            Iterator it = lstCandidates.iterator();
            while (it.hasNext()) {
                LanguageCandidate candidate = (LanguageCandidate)it.next();
                int score = candidate.score(code);
                // With scores java 16, kotlin 16 and python 20 in that order, java takes the lead
                // at 16. Kotlin is skipped because it only equals that score, and python replaces
                // java at 20.
                if (score > bestScore) {
                    bestLanguage = candidate.getLanguage();
                    bestScore = score;
                }
            }

            return bestLanguage;
        }

        /**
         * 코드에서 언어를 추론한다.
         * 먼저 명시적 언어 별칭을 시도하고 패턴 매칭으로 대체한다.
         *
         * @param code  코드 내용
         * @param alias 명시적 언어 별칭 (예: "js", "rs")
         * @return 언어 식별자 (예: "python", "typescript")
         */
        @NotNull
        public final String resolveLanguage(@NotNull String code, String alias) {
            l_2.f(code, "code");
            // A null alias skips the table. An alias the table does not map also falls through to
            // content scanning; only a non-null lookup ends the method early.
            if (alias != null) {
                // The alias goes through C_2.I0 with '.' and an empty string before the lookup.
                // Whatever the table returns is passed back as is, so an alias resolving to an
                // identifier such as "typescript" or "dart" wins even though guessFromCode can
                // never produce those.
                String aliasToLanguage = LanguageDetector.Companion.aliasToLanguage(C_2.I0(alias, '.', ""));
                if (aliasToLanguage != null) {
                    return aliasToLanguage;
                }
            }
            // Reached when the alias is null or unmapped; the result is then one of the twenty
            // candidate identifiers or "text".
            return guessFromCode(code);
        }

        @NotNull
        public final List<WeightedPattern> bashPatterns() {
            // Without MULTILINE, ^ ties both shebang rules to the very start of the input, so a
            // shebang on any later line cannot match them. The two shebangs weigh 10 and 8.
            Pattern pattern = Pattern.compile("^#!/bin/bash");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            Pattern pattern2 = Pattern.compile("^#!/bin/sh");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            // This echo rule is identical to the one in phpPatterns, with the same weight 6, so an
            // echo alone favours neither language.
            Pattern pattern3 = Pattern.compile("\\becho\\s+");
            l_2.e(pattern3, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, new WeightedPattern(pattern3, 6)});
        }

        @NotNull
        public final List<WeightedPattern> cPatterns() {
            // The header rule needs a word name followed by .h inside angle brackets, so
            // <iostream> does not match here and is left to cppPatterns.
            Pattern pattern = Pattern.compile("#include\\s*<\\w+\\.h>");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            // main( and printf( also appear in C++ sources, and cppPatterns has no rule for them,
            // so a C++ file that uses printf adds only to the c score.
            Pattern pattern2 = Pattern.compile("\\bint\\s+main\\s*\\(");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 10);
            Pattern pattern3 = Pattern.compile("\\bprintf\\s*\\(");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 8);
            Pattern pattern4 = Pattern.compile("\\bmalloc\\s*\\(");
            l_2.e(pattern4, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, new WeightedPattern(pattern4, 6)});
        }

        @NotNull
        public final List<WeightedPattern> csharpPatterns() {
            // Nothing is required after System, so using System.Linq and similar lines match as
            // well.
            Pattern pattern = Pattern.compile("\\busing\\s+System");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            // namespace followed by a name also occurs in C++ code, but only this list counts it.
            Pattern pattern2 = Pattern.compile("\\bnamespace\\s+\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            Pattern pattern3 = Pattern.compile("\\bConsole\\.WriteLine");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 8);
            // No flags are passed, so matching is case-sensitive: the capital M in Main separates
            // this rule from Java's main, which javaPatterns matches instead.
            Pattern pattern4 = Pattern.compile("\\bpublic\\s+static\\s+void\\s+Main");
            l_2.e(pattern4, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, new WeightedPattern(pattern4, 10)});
        }

        @NotNull
        public final List<WeightedPattern> cppPatterns() {
            // Unlike the C header rule, this one names a single header literally, worth 10.
            Pattern pattern = Pattern.compile("#include\\s*<iostream>");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            Pattern pattern2 = Pattern.compile("\\bstd::");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            Pattern pattern3 = Pattern.compile("\\bcout\\s*<<");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 8);
            Pattern pattern4 = Pattern.compile("\\bcin\\s*>>");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 6);
            // A class name followed by an opening brace also appears in Java, C#, JavaScript and
            // similar code, and carries one of the lower weights, 6.
            Pattern pattern5 = Pattern.compile("\\bclass\\s+\\w+\\s*\\{");
            l_2.e(pattern5, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, new WeightedPattern(pattern5, 6)});
        }

        @NotNull
        public final List<WeightedPattern> cssPatterns() {
            // [^}]* may contain opening braces but stops at the first closing one, so "a { b { c }
            // }" matches only up to the first }. A brace-delimited body in many other languages
            // fits this rule too.
            Pattern pattern = Pattern.compile("\\w+\\s*\\{[^}]*\\}");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 8);
            // Class and id selectors need a letter right after the dot or hash, so ".5 {" does not
            // count. A # line such as #include also fails because no brace follows the word.
            Pattern pattern2 = Pattern.compile("\\.[a-zA-Z][\\w-]*\\s*\\{");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 6);
            Pattern pattern3 = Pattern.compile("#[a-zA-Z][\\w-]*\\s*\\{");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("@media\\s+");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 8);
            Pattern pattern5 = Pattern.compile("@import\\s+");
            l_2.e(pattern5, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, new WeightedPattern(pattern5, 6)});
        }

        @NotNull
        public final List<WeightedPattern> goPatterns() {
            // \b on both sides means "package mainframe" does not match.
            Pattern pattern = Pattern.compile("\\bpackage\\s+main\\b");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            // func plus a name is shared with swiftPatterns at the same weight 8.
            Pattern pattern2 = Pattern.compile("\\bfunc\\s+\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            // Only the parenthesised import form counts. A single import "fmt" line matches
            // neither this rule nor the import rule in pythonPatterns, since a quote is not a word
            // character.
            Pattern pattern3 = Pattern.compile("\\bimport\\s+\\(");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("\\bfmt\\.");
            l_2.e(pattern4, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, new WeightedPattern(pattern4, 6)});
        }

        @NotNull
        public final List<WeightedPattern> htmlPatterns() {
            // Flag 2 is Pattern.CASE_INSENSITIVE, so <!doctype html> and <HTML> count too.
            Pattern pattern = Pattern.compile("<!DOCTYPE\\s+html>", 2);
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            Pattern pattern2 = Pattern.compile("<html[^>]*>", 2);
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            // <head[^>]*> also matches <header>, because nothing has to follow the tag name.
            Pattern pattern3 = Pattern.compile("<head[^>]*>", 2);
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("<body[^>]*>", 2);
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 6);
            Pattern pattern5 = Pattern.compile("<div[^>]*>", 2);
            l_2.e(pattern5, "compile(...)");
            WeightedPattern weightedPattern5 = new WeightedPattern(pattern5, 4);
            // <p[^>]*> also matches any tag whose name starts with p, such as <pre> or <param>. It
            // has the lowest weight in this list, 3.
            Pattern pattern6 = Pattern.compile("<p[^>]*>", 2);
            l_2.e(pattern6, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, weightedPattern5, new WeightedPattern(pattern6, 3)});
        }

        @NotNull
        public final List<WeightedPattern> javaPatterns() {
            // No flags are passed, so every keyword here must appear in lower case exactly as
            // written.
            Pattern pattern = Pattern.compile("\\bpublic\\s+class\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            Pattern pattern2 = Pattern.compile("\\bpublic\\s+static\\s+void\\s+main");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 10);
            Pattern pattern3 = Pattern.compile("\\bimport\\s+java\\.");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 8);
            Pattern pattern4 = Pattern.compile("\\bSystem\\.out\\.println");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 8);
            // Any of the six type names followed by a name matches, and "int x" fits C, C++ and C#
            // code equally, so this rule weighs 6.
            Pattern pattern5 = Pattern.compile("\\b(int|String|boolean|double|float|long)\\s+\\w+");
            l_2.e(pattern5, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, new WeightedPattern(pattern5, 6)});
        }

        @NotNull
        public final List<WeightedPattern> javascriptPatterns() {
            // function plus a name also scores in phpPatterns, whose rule additionally needs the
            // opening parenthesis.
            Pattern pattern = Pattern.compile("\\bfunction\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 8);
            // The var, let and const rules require = after the name. The kotlin, rust and swift
            // rules for var and let only need the name, so "var x = 1" hits both the javascript
            // rule (6) and the kotlin one (8).
            Pattern pattern2 = Pattern.compile("\\bvar\\s+\\w+\\s*=");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 6);
            Pattern pattern3 = Pattern.compile("\\blet\\s+\\w+\\s*=");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("\\bconst\\s+\\w+\\s*=");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 6);
            Pattern pattern5 = Pattern.compile("\\bconsole\\.log");
            l_2.e(pattern5, "compile(...)");
            WeightedPattern weightedPattern5 = new WeightedPattern(pattern5, 8);
            Pattern pattern6 = Pattern.compile("\\bdocument\\.");
            l_2.e(pattern6, "compile(...)");
            WeightedPattern weightedPattern6 = new WeightedPattern(pattern6, 6);
            Pattern pattern7 = Pattern.compile("\\bwindow\\.");
            l_2.e(pattern7, "compile(...)");
            WeightedPattern weightedPattern7 = new WeightedPattern(pattern7, 4);
            // => has no word boundaries and matches wherever the two characters appear, including
            // PHP array syntax and lambda arrows in other languages.
            Pattern pattern8 = Pattern.compile("=>");
            l_2.e(pattern8, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, weightedPattern5, weightedPattern6, weightedPattern7, new WeightedPattern(pattern8, 4)});
        }

        @NotNull
        public final List<WeightedPattern> jsonPatterns() {
            // These anchors have no MULTILINE flag, so they count only optional whitespace
            // followed by { or [ at the start of the whole input. Braces on later lines add
            // nothing from these two rules.
            Pattern pattern = Pattern.compile("^\\s*\\{");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 6);
            Pattern pattern2 = Pattern.compile("^\\s*\\[");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 4);
            // A quoted word followed by a colon. A key such as "first-name" does not match,
            // because \w excludes the hyphen and the closing quote must follow the word directly.
            Pattern pattern3 = Pattern.compile("\"\\w+\"\\s*:");
            l_2.e(pattern3, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, new WeightedPattern(pattern3, 8)});
        }

        @NotNull
        public final List<WeightedPattern> kotlinPatterns() {
            // fun plus a name is the heaviest kotlin rule at 10; val and var each weigh 8.
            Pattern pattern = Pattern.compile("\\bfun\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            Pattern pattern2 = Pattern.compile("\\bval\\s+\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            // This var rule needs no =, so Swift's "var x" and JavaScript's "var x =" both satisfy
            // it as well.
            Pattern pattern3 = Pattern.compile("\\bvar\\s+\\w+");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 8);
            Pattern pattern4 = Pattern.compile("\\bdata\\s+class");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 8);
            Pattern pattern5 = Pattern.compile("\\bcompanion\\s+object");
            l_2.e(pattern5, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, new WeightedPattern(pattern5, 6)});
        }

        /**
         * 일반적인 언어 별칭을 정규화된 언어 식별자로 매핑한다.
         *
         * @param alias 언어 별칭 (예: "py", "js", "tsx")
         * @return 정규화된 언어 식별자 또는 알 수 없으면 null
         */
        public final String aliasToLanguage(String alias) {
            String lowerCase = alias.toLowerCase(Locale.ROOT);
            l_2.e(lowerCase, "toLowerCase(...)");
            // Several spellings share one result: c++, cpp, cc and cxx all give "cpp". Some
            // results differ from their key: tsx gives "jsx", sass gives "scss" and mjs gives
            // "javascript".
            switch (lowerCase) {
                case "rb":
                    return "ruby";
                case "rs":
                    return "rust";
                case "c":
                    return "c";
                case "c++":
                case "cpp":
                case "cc":
                case "cxx":
                    return "cpp";
                case "cs":
                    return "csharp";
                case "css":
                    return "css";
                case "coffee":
                    return "coffeescript";
                case "dart":
                    return "dart";
                case "elm":
                    return "elm";
                case "ex":
                case "exs":
                    return "elixir";
                case "erl":
                    return "erlang";
                case "fs":
                case "fsx":
                    return "fsharp";
                case "go":
                    return "go";
                case "hs":
                    return "haskell";
                case "html":
                case "htm":
                    return "html";
                case "java":
                    return "java";
                case "js":
                    return "javascript";
                case "json":
                    return "json";
                case "jsx":
                    return "jsx";
                case "kt":
                case "kts":
                    return "kotlin";
                case "less":
                    return "less";
                case "lua":
                    return "lua";
                case "clj":
                case "cljs":
                    return "clojure";
                case "mjs":
                    return "javascript";
                case "markdown":
                case "md":
                    return "markdown";
                case "pas":
                    return "pascal";
                case "pl":
                case "pm":
                    return "perl";
                case "php":
                    return "php";
                case "pyw":
                case "py":
                    return "python";
                case "r":
                    return "r";
                case "sql":
                    return "sql";
                case "scala":
                    return "scala";
                case "bash":
                case "sh":
                    return "bash";
                case "swift":
                    return "swift";
                case "sass":
                    return "scss";
                case "scss":
                    return "scss";
                case "styl":
                    return "stylus";
                case "ts":
                    return "typescript";
                case "tsx":
                    return "jsx";
                case "vb":
                    return "vbnet";
                case "vue":
                    return "vue";
                case "xml":
                    return "xml";
                case "yaml":
                case "yml":
                    return "yaml";
                // An unrecognised alias gives null, and resolveLanguage then scans the content
                // instead.
                default:
                    return null;
            }
        }

        @NotNull
        public final List<WeightedPattern> markdownPatterns() {
            // Flag 8 is Pattern.MULTILINE, so ^ matches at every line start. Any line opening with
            // one to six # characters and whitespace counts, including a shell or Python comment
            // such as "# note".
            Pattern pattern = Pattern.compile("^#{1,6}\\s+", 8);
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 8);
            Pattern pattern2 = Pattern.compile("\\*\\*\\w+\\*\\*");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 4);
            // A bold run also satisfies this rule: in **word** the inner *word* matches. Bold text
            // therefore adds to both the bold rule (4) and this one (3).
            Pattern pattern3 = Pattern.compile("\\*\\w+\\*");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 3);
            // Accepts list items at any indent, including none; the yaml list rule requires at
            // least one leading whitespace character.
            Pattern pattern4 = Pattern.compile("^\\s*-\\s+", 8);
            l_2.e(pattern4, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, new WeightedPattern(pattern4, 3)});
        }

        @NotNull
        public final List<WeightedPattern> phpPatterns() {
            Pattern pattern = Pattern.compile("<\\?php");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            // A dollar sign followed by a word character also occurs in shell variables such as
            // $HOME, and it weighs 8.
            Pattern pattern2 = Pattern.compile("\\$\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            Pattern pattern3 = Pattern.compile("\\becho\\s+");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            // Unlike the javascript function rule, this one also needs the opening parenthesis.
            Pattern pattern4 = Pattern.compile("\\bfunction\\s+\\w+\\s*\\(");
            l_2.e(pattern4, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, new WeightedPattern(pattern4, 6)});
        }

        @NotNull
        public final List<WeightedPattern> pythonPatterns() {
            // def plus a name weighs 10 here but 8 in rubyPatterns, so a bare def leans toward
            // python.
            Pattern pattern = Pattern.compile("\\bdef\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            // Also matches Java's "import java.util.List", which earns 8 here on top of
            // javaPatterns' own import rule.
            Pattern pattern2 = Pattern.compile("\\bimport\\s+\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            Pattern pattern3 = Pattern.compile("\\bfrom\\s+\\w+\\s+import");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 8);
            Pattern pattern4 = Pattern.compile("\\bprint\\s*\\(");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 8);
            // Either quote style is accepted around __main__, and the trailing colon is required.
            Pattern pattern5 = Pattern.compile("\\bif\\s+__name__\\s*==\\s*['\"]__main__['\"]:");
            l_2.e(pattern5, "compile(...)");
            WeightedPattern weightedPattern5 = new WeightedPattern(pattern5, 10);
            // The colon must follow the name directly, so "class Name(Base):" does not match.
            Pattern pattern6 = Pattern.compile("\\bclass\\s+\\w+:");
            l_2.e(pattern6, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, weightedPattern5, new WeightedPattern(pattern6, 6)});
        }

        @NotNull
        public final List<WeightedPattern> rubyPatterns() {
            Pattern pattern = Pattern.compile("\\bdef\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 8);
            // end as a whole word also occurs in SQL, Lua and plain prose, and weighs 6.
            Pattern pattern2 = Pattern.compile("\\bend\\b");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 6);
            Pattern pattern3 = Pattern.compile("\\bputs\\s+");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("\\brequire\\s+['\"]\\w+['\"]");
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 4);
            // @ followed by a word also matches Java and Kotlin annotations, CSS at-rules such as
            // @media and Python decorators, and weighs 3.
            Pattern pattern5 = Pattern.compile("@\\w+");
            l_2.e(pattern5, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, new WeightedPattern(pattern5, 3)});
        }

        @NotNull
        public final List<WeightedPattern> rustPatterns() {
            // The let rule is the same as in swiftPatterns and, without the =, broader than the
            // javascript one.
            Pattern pattern = Pattern.compile("\\bfn\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 8);
            Pattern pattern2 = Pattern.compile("\\blet\\s+\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 6);
            // The bang is required, so Java's System.out.println is not counted here.
            Pattern pattern3 = Pattern.compile("\\bprintln!");
            l_2.e(pattern3, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, new WeightedPattern(pattern3, 8)});
        }

        @NotNull
        public final List<WeightedPattern> sqlPatterns() {
            // Flag 2 makes all five keywords case-insensitive, so ordinary prose and other
            // languages count too: "from os import path" matches the FROM rule.
            Pattern pattern = Pattern.compile("\\bSELECT\\s+", 2);
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            Pattern pattern2 = Pattern.compile("\\bFROM\\s+", 2);
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            Pattern pattern3 = Pattern.compile("\\bWHERE\\s+", 2);
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("\\bINSERT\\s+INTO", 2);
            l_2.e(pattern4, "compile(...)");
            WeightedPattern weightedPattern4 = new WeightedPattern(pattern4, 8);
            Pattern pattern5 = Pattern.compile("\\bUPDATE\\s+", 2);
            l_2.e(pattern5, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, weightedPattern4, new WeightedPattern(pattern5, 8)});
        }

        @NotNull
        public final List<WeightedPattern> swiftPatterns() {
            // Every swift rule also appears elsewhere at an equal or higher weight: func in
            // goPatterns (8 vs 8), var in kotlinPatterns (8 vs 6), let in rustPatterns (6 vs 6)
            // and print( in pythonPatterns (8 vs 6).
            Pattern pattern = Pattern.compile("\\bfunc\\s+\\w+");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 8);
            Pattern pattern2 = Pattern.compile("\\bvar\\s+\\w+");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 6);
            Pattern pattern3 = Pattern.compile("\\blet\\s+\\w+");
            l_2.e(pattern3, "compile(...)");
            WeightedPattern weightedPattern3 = new WeightedPattern(pattern3, 6);
            Pattern pattern4 = Pattern.compile("\\bprint\\s*\\(");
            l_2.e(pattern4, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, weightedPattern3, new WeightedPattern(pattern4, 6)});
        }

        @NotNull
        public final List<WeightedPattern> xmlPatterns() {
            // The declaration must include version, so a bare <?xml does not match.
            Pattern pattern = Pattern.compile("<\\?xml\\s+version");
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 10);
            // [^>]* keeps the search for xmlns inside a single opening tag.
            Pattern pattern2 = Pattern.compile("<\\w+[^>]*xmlns");
            l_2.e(pattern2, "compile(...)");
            WeightedPattern weightedPattern2 = new WeightedPattern(pattern2, 8);
            // Any closing tag counts, including those in HTML, at weight 4.
            Pattern pattern3 = Pattern.compile("</\\w+>");
            l_2.e(pattern3, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, weightedPattern2, new WeightedPattern(pattern3, 4)});
        }

        @NotNull
        public final List<WeightedPattern> yamlPatterns() {
            // With MULTILINE, a line holding only a word key and a colon, such as "dependencies:",
            // matches. "key: value" on one line does not, because only whitespace may follow the
            // colon before the line end.
            Pattern pattern = Pattern.compile("^\\w+:\\s*$", 8);
            l_2.e(pattern, "compile(...)");
            WeightedPattern weightedPattern = new WeightedPattern(pattern, 6);
            // List items must be indented by at least one whitespace character, so a "- item" in
            // column zero scores only in markdownPatterns.
            Pattern pattern2 = Pattern.compile("^\\s+-\\s+", 8);
            l_2.e(pattern2, "compile(...)");
            return u_2.n(new WeightedPattern[]{weightedPattern, new WeightedPattern(pattern2, 4)});
        }

        /**
         * No-argument constructor that the marker constructor delegates to; it sets no fields.
         */
        public Companion() {
        }
    }
}
