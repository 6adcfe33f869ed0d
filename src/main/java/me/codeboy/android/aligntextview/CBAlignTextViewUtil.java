/*
 * Maps ten full-width punctuation characters to their ASCII counterparts, with both curly double
 * quotes becoming '"'.
 */
package me.codeboy.android.aligntextview;

public class CBAlignTextViewUtil {

    /**
     * 特殊符号转半角符号
     */
    public static String replacePunctuation(String str) {
        // Each replace returns a new string, and a null input throws NullPointerException here.
        str = str.replace('，', ',');
        str = str.replace('。', '.');
        str = str.replace('【', '[');
        str = str.replace('】', ']');
        str = str.replace('？', '?');
        str = str.replace('！', '!');
        str = str.replace('（', '(');
        str = str.replace('）', ')');
        str = str.replace('“', '\"');
        str = str.replace('”', '\"');
        return str;
    }
}
