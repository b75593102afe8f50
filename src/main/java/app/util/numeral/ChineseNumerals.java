/*
 * Builds, in a static initializer, a map from Chinese numeral characters to their values. It
 * covers digits, ten and the unit characters for hundred, thousand, ten thousand and a hundred
 * million. ZERO is set to 0.
 */
package app.util.numeral;

import java.util.HashMap;

public abstract class ChineseNumerals {
    public static final int ZERO;

    static {
        Integer num1000 = 1000;
        Integer num100 = 100;
        Integer zero = 0;
        ZERO = zero;

        // Maps Chinese numeral characters to their numeric values.
        HashMap<Character, Integer> charToNumberMap = new HashMap<>();

        char[] traditionalNumerals = "零一二三四五六七八九十".toCharArray();
        // The loops run i from 0 to 10, so each string must hold exactly eleven characters, with
        // the character at position i mapped to i.
        for (int i = zero; i <= 10; ++i) {
            charToNumberMap.put(traditionalNumerals[i], i);
        }

        char[] simplifiedNumerals = "〇壹贰叁肆伍陆柒捌玖拾".toCharArray();
        for (int i = zero; i <= 10; ++i) {
            charToNumberMap.put(simplifiedNumerals[i], i);
        }

        charToNumberMap.put('两', 2);
        charToNumberMap.put('百', num100);
        charToNumberMap.put('佰', num100);
        charToNumberMap.put('千', num1000);
        charToNumberMap.put('仟', num1000);
        charToNumberMap.put('万', 10000);
        charToNumberMap.put('亿', 100000000);
    }
}
