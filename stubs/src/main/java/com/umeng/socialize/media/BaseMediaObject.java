// Stands in for Umeng Share's BaseMediaObject (com.umeng.umsdk:share-core, not served): what every shared medium has,
// a text, a title, a description and a thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    public String mText;
    String title;
    String description;
    UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
