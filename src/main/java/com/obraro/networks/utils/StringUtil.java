package com.obraro.networks.utils;

public class StringUtil {

    /**
     * Keeps only the digits of the text; null gives "".
     */
    public static String getOnlyNumerics(String str) {
        if (str == null) {
            return "";
        }

        StringBuilder numerics = new StringBuilder();
        for (char c : str.toCharArray()) {
            // Character.isDigit also accepts digits of other scripts, such as full-width ones, and
            // those are kept.
            if (Character.isDigit(c)) {
                numerics.append(c);
            }
        }
        return numerics.toString();
    }
}
