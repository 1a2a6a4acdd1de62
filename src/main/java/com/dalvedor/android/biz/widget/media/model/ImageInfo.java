/*
 * Image address that can be put in an Intent or Bundle through Parcelable.
 */
package com.dalvedor.android.biz.widget.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvedor.android.base.http.Model;

public class ImageInfo extends Model implements Parcelable {
  public String thumbnailUrl;
  public String bigImageUrl;
  public boolean loadCache;

  public ImageInfo(String url) {
    this(url, false);
  }

  /**
   * Both URLs start from the same value. loadCache later chooses whether the preview uses Glide's
   * memory and disk caches.
   */
  public ImageInfo(String url, boolean loadCache) {
    this.thumbnailUrl = url;
    this.bigImageUrl = url;
    this.loadCache = loadCache;
  }

  /**
   * Must read fields in the same order and with the same types as writeToParcel writes them.
   */
  protected ImageInfo(Parcel in) {
    thumbnailUrl = in.readString();
    bigImageUrl = in.readString();
    loadCache = in.readInt() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(thumbnailUrl);
    dest.writeString(bigImageUrl);
    // The boolean is written as the int 1 or 0 and read back as "not 0".
    dest.writeInt(loadCache ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
    @Override public ImageInfo createFromParcel(Parcel in) {
      return new ImageInfo(in);
    }

    @Override public ImageInfo[] newArray(int size) {
      return new ImageInfo[size];
    }
  };
}
