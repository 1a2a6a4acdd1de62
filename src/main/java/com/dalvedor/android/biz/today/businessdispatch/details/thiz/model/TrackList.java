/*
 * A list of Track items. Its Object-typed lookups and removal give false or -1 for any argument
 * that isn't a Track. For a Track, they pass through typed methods to ArrayList's own versions.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import java.util.ArrayList;

public final class TrackList extends ArrayList<Track> {
   public final boolean contains(Object element) {
      // Because null is not a Track, contains(null) gives false even if a null was added, and the
      // same goes for indexOf, lastIndexOf and remove.
      return !(element instanceof Track)?false:this.hasTrack((Track)element);
   }

   public final int indexOf(Object element) {
      return !(element instanceof Track)?-1:this.indexOfTrack((Track)element);
   }

   public final int lastIndexOf(Object element) {
      if(element instanceof Track) {
         return this.lastIndexOfTrack((Track)element);
      }

      return -1;
   }

   public final boolean remove(Object element) {
      if(element instanceof Track) {
         return this.removeTrack((Track)element);
      }

      return false;
   }

   /**
    * The size comes from count, which returns ArrayList's own size, so the two always agree.
    */
   public final int size() {
      return this.count();
   }

   public int count() {
      return super.size();
   }

   public boolean hasTrack(Track track) {
      return super.contains(track);
   }

   public int indexOfTrack(Track track) {
      return super.indexOf(track);
   }

   public int lastIndexOfTrack(Track track) {
      return super.lastIndexOf(track);
   }

   public boolean removeTrack(Track track) {
      return super.remove(track);
   }

   /**
    * Returns the removed element. As with ArrayList, an index outside 0 to size minus one throws
    * IndexOutOfBoundsException.
    */
   public Track removeAt(int index) {
      return (Track)super.remove(index);
   }

   public final Track removeTrackAt(int index) {
      return this.removeAt(index);
   }
}
