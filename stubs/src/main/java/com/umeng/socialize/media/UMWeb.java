// Stands in for Umeng Share's UMWeb (com.umeng.umsdk:share-core, not served): a link; it is shared as text (title,
// description and address).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    /** The text handed to the share sheet. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, mText, url}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }

    public String getTitle() {
        return title;
    }
}
