// Stands in for Umeng Share's SnsPlatform (com.umeng.umsdk:share-core, not served): one item of the share board, a
// platform or a button the code added (keyword, shown word).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;

    public SnsPlatform(String keyword, String showWord) {
        mKeyword = keyword;
        mShowWord = showWord;
    }
}
