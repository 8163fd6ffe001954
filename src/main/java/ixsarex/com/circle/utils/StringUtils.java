package ixsarex.com.circle.utils;

/**
 * Text clean-up before a comment is shown.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Drops carriage returns and other control characters (line feeds stay; a tab becomes a space),
     * so the caller's own line-break handling gives one break per line.
     */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            return null;
        }
        return text.replace('\t', ' ').replaceAll("[\\x00-\\x08\\x0B-\\x1F\\x7F]", "");
    }
}
