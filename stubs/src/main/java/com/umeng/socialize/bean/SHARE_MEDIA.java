// Stands in for Umeng Share's SHARE_MEDIA (com.umeng.umsdk:share-core, not served): the platforms the share board
// offers, each with the name it shows and the keyword the board's click hands back (the quotation preview reads
// "wechat" for WeChat).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "wechat"),
    WEIXIN_CIRCLE("微信朋友圈", "wechat_circle"),
    QQ("QQ", "qq"),
    QZONE("QQ空间", "qzone");

    private final String showWord;
    private final String keyword;

    SHARE_MEDIA(String showWord, String keyword) {
        this.showWord = showWord;
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getShowWord() {
        return showWord;
    }
}
