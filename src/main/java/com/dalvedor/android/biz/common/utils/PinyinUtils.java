/*
 * Converts text one character at a time with pinyin4j into lower-case pinyin without tones,
 * building the full spelling and the initials side by side and returning both in a StringPinYin.
 */
package com.dalvedor.android.biz.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin (pinyin4j), for sorting and searching names.
 */
public final class PinyinUtils {

    private PinyinUtils() {
    }

    /**
     * The text's pinyin in lower case without tones: the whole ("zhangwei") and the initials
     * ("zw"). Other characters are kept as they are, in lower case.
     */
    public static StringPinYin toPinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder full = new StringBuilder();
        StringBuilder first = new StringBuilder();
        // Null text gives empty strings for both the full pinyin and the initials.
        if (text != null) {
            for (char c : text.toCharArray()) {
                // Characters that pinyin4j has no reading for, such as letters, digits and spaces,
                // are kept as themselves in lower case.
                String syllable = String.valueOf(c).toLowerCase();
                try {
                    String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (all != null && all.length > 0) {
                        // Only the first reading is taken for a character that has several;
                        // pinyin4j writes ü as "u:", which becomes "v", e.g. "lu:" becomes "lv".
                        syllable = all[0].replace("u:", "v");
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                full.append(syllable);
                // A blank syllable such as a space goes into the full text but adds no initial.
                if (!syllable.trim().isEmpty()) {
                    first.append(syllable.charAt(0));
                }
            }
        }
        return new StringPinYin(full.toString(), first.toString());
    }

    /**
     * Holds the full pinyin and its initials, fixed when it is built.
     */
    public static final class StringPinYin {
        private final String pinYin;
        private final String firstPinYin;

        public StringPinYin(String pinYin, String firstPinYin) {
            this.pinYin = pinYin;
            this.firstPinYin = firstPinYin;
        }

        public String getPinYin() {
            return pinYin;
        }

        public String getFirstPinYin() {
            return firstPinYin;
        }
    }
}
