/*
 * Maps a string's first character to an index label: an upper-cased Latin letter, one fixed label
 * for a leading "1", and another fixed label for everything else.
 */
package com.syronix.india.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LetterIndexer {
    public static String getIndexLetter(String firstString) {

        String letter;

        // Input made only of digits skips the first-character check and gets the default label.
        if (!TextUtils.isDigitsOnly(firstString)) {

            String result = firstString.substring(0, 1);//截取第一位
            Pattern pat = Pattern.compile("^[A-Za-z]+$");//定义字符串格式,是否是字母
            Matcher mat = pat.matcher(result);
            // For example, "beijing" gives "B", "1x" gives the "1" label, and "#a" gives the
            // default.
            if (mat.matches()) letter = result.toUpperCase();//判断是否为英文字母,是转大写
            else if (result.equals("0")) letter = "定位";
            else if (result.equals("1")) letter = "热门";
            else letter = "定位";
        } else {

          letter = "定位";
        }

        return letter;
    }

}
