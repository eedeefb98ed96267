/*
 * Renders text templates by replacing each #(key) placeholder with the string form of the matching
 * map value, through the shared DEFAULT_TEMP instance.
 */
package com.bi.mobile.template;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板渲染：把 #(key) 替换为参数中的值
 */
public interface ITemp {

    ITemp DEFAULT_TEMP = new ITemp() {
        // Group 1 is the key, made of every character up to the first closing parenthesis.
        private final Pattern pattern = Pattern.compile("#\\(([^)]+)\\)");

        @Override
        public String renderByString(String tpl, Map<String, Object> params) {
            Matcher matcher = pattern.matcher(tpl);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                Object value = params.get(matcher.group(1));
                // A missing or null value becomes empty text, and quoteReplacement keeps any $ or
                // backslash in a value literal. For example, "Hi #(name)" with name=Ann gives "Hi
                // Ann".
                matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
    };

    String renderByString(String tpl, Map<String, Object> params);
}
