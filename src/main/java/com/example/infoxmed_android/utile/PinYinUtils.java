package com.example.infoxmed_android.utile;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin of Chinese names, for sorting and grouping them by initial.
 */
public class PinYinUtils {

    /**
     * The head letters of a name: the pinyin initial of each Chinese character, upper case,
     * other characters kept as they are (letters upper-cased).
     */
    public static String getPinYinHeadChar(String name) {
        StringBuilder convert = new StringBuilder();
        if (name == null) {
            return "";
        }
        for (int j = 0; j < name.length(); j++) {
            char word = name.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null && pinyinArray.length > 0) {
                convert.append(pinyinArray[0].charAt(0));
            } else {
                convert.append(word);
            }
        }
        return convert.toString().toUpperCase();
    }
}
