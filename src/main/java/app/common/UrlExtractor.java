/*
 * Pulls http/https URLs out of free text and joins them one per line. A prior check rejects blank
 * input or input without a URL scheme, showing a toast to the user.
 */
package app.common;

import kotlin.collections.CollectionsKt;

import kotlin.sequences.SequencesKt;

import java.util.Collection;

import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * URL提取工具类
 *
 * 功能：
 * 1. 从文本中提取URL链接
 * 2. 验证URL有效性
 * 3. 支持多URL处理
 */

public final class UrlExtractor {
    public static final UrlExtractor instance = new UrlExtractor();

    // 有效URL匹配正则
    private static final Regex URL_PATTERN = new Regex("https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+",
                                                       RegexOption.IGNORE_CASE);

    /**
     * 从文本中提取所有有效URL并按行分隔
     *
     * 处理逻辑：
     * 1. 空文本直接返回空字符串
     * 2. 使用预编译的正则表达式查找所有匹配的URL
     * 3. 提取URL
     * 4. 将URL拼接为字符串返回
     *
     * @param inputUrls 输入文本
     * @return 提取的URL列表，用换行符分隔
     */
    public static String extractUrls(String inputUrls) {
        if(inputUrls == null || StringsKt.isBlank(inputUrls)){
            return "";
        }
        // Matches are collected in order of appearance; duplicates are kept.
        Collection urls = SequencesKt.toList(SequencesKt.map(URL_PATTERN.findAll(inputUrls, 0),
                m -> matchValue((MatchResult) m)));
        // A limit of -1 means no truncation, so "..." is never added; input with no match gives
        // "".
        return !urls.isEmpty() ? CollectionsKt.joinToString(urls, "\n", "", "", -1, "...", null) : "";
    }

    public static final String matchValue(MatchResult it) {
        return it.getValue();
    }

    /**
     * 提取URL并进行有效性检查
     *
     * @param inputUrls 输入文本
     * @return 输入有效时返回提取的URL，否则返回空字符串
     */
    public static String extractUrlsIfValid(String inputUrls) {
        if(isValidUrl(inputUrls)){
            return extractUrls(inputUrls);
        } else{
            return "";
        }
    }

    public static boolean isValidUrl(String url) {
        if(url == null || StringsKt.isBlank(url)){
            IconToast.showMessage$default(IconToast.instance, "请输入网页链接", null, null, 0, 14, null);
            return false;
        }
        // Case-insensitive substring test anywhere in the text, not a full URL parse.
        if(!StringsKt.contains(url, "http://", true) && !StringsKt.contains(url, "https://", true)){
            IconToast.showMessage$default(IconToast.instance, "请输入网页链接", null, null, 0, 14, null);
            return false;
        } return true;
    }
}
