// Stands in for Umeng Share's ShareBoardlistener (com.umeng.umsdk:share-core, not served): hears which share-board
// item was chosen (the platform is null for a button the code added).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
