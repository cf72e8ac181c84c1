package com.ixdelin.mobile.module.common.utils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {

    /** the text in pinyin (TinyPinyin), without separators; other characters are kept as they are */
    public static String getPinyin(String text) {
        return Pinyin.toPinyin(text, "");
    }
}
