package com.dalvedor.android.biz.live.livemanagement.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u000b\u0018\u00002\u00020\u0001:\u0001\u0010B\u001b\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007R \u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0011", d2 = {"Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList;", "Lcom/dalvedor/android/base/http/Model;", "list", "", "Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel;", "totalCount", "", "(Ljava/util/List;I)V", "getList", "()Ljava/util/List;", "setList", "(Ljava/util/List;)V", "getTotalCount", "()I", "setTotalCount", "(I)V", "LiveModel", "module-biz-live_release"}, xi = 48)
public final class LiveList extends Model {
   private List<LiveList.LiveModel> list;
   private int totalCount;

   public final List<LiveList.LiveModel> getList() {
      return this.list;
   }

   public final void setList(List<LiveList.LiveModel> list) {
      Intrinsics.checkNotNullParameter(list, "<set-?>");
      this.list = list;
   }

   public final int getTotalCount() {
      return this.totalCount;
   }

   public final void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
   }

   public LiveList(List<LiveList.LiveModel> list, int totalCount) {
      Intrinsics.checkNotNullParameter(list, "list");
      this.list = list;
      this.totalCount = totalCount;
   }

   @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b$\u0018\u00002\u00020\u00012\u00020\u0002:\u0001+BU\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\u0006\u0012\u0006\u0010\n\u001a\u00020\u0004\u0012\u0006\u0010\u000b\u001a\u00020\u0004\u0012\u0006\u0010\f\u001a\u00020\u0006\u0012\u0006\u0010\r\u001a\u00020\u0006\u0012\u0006\u0010\u000e\u001a\u00020\u0006\u0012\u0006\u0010\u000f\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0010R\u001a\u0010\t\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001a\u0010\u000b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u001a\"\u0004\b\u001e\u0010\u001cR\u001a\u0010\f\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0012\"\u0004\b \u0010\u0014R\u001a\u0010\u000e\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u0012\"\u0004\b\"\u0010\u0014R\u001a\u0010\u000f\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u0012\"\u0004\b$\u0010\u0014R\u001a\u0010\r\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0012\"\u0004\b&\u0010\u0014R\u001a\u0010\n\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010\u001a\"\u0004\b(\u0010\u001cR\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u0012\"\u0004\b*\u0010\u0014\u00a8\u0006,", d2 = {"Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "dalvedorLiveID", "", "title", "", "coverPath", "Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel$CoverPath;", "abstract", "status", "lecturer", "lecturerName", "startTime", "pushUrl", "shareUrl", "(ILjava/lang/String;Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel$CoverPath;Ljava/lang/String;IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getAbstract", "()Ljava/lang/String;", "setAbstract", "(Ljava/lang/String;)V", "getCoverPath", "()Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel$CoverPath;", "setCoverPath", "(Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel$CoverPath;)V", "getDalvedorLiveID", "()I", "setDalvedorLiveID", "(I)V", "getLecturer", "setLecturer", "getLecturerName", "setLecturerName", "getPushUrl", "setPushUrl", "getShareUrl", "setShareUrl", "getStartTime", "setStartTime", "getStatus", "setStatus", "getTitle", "setTitle", "CoverPath", "module-biz-live_release"}, xi = 48)
   public static final class LiveModel extends Model implements Serializable {
      private int dalvedorLiveID;
      private String title;
      private LiveList.LiveModel.CoverPath coverPath;
      private String abstract_;
      private int status;
      private int lecturer;
      private String lecturerName;
      private String startTime;
      private String pushUrl;
      private String shareUrl;

      public final int getDalvedorLiveID() {
         return this.dalvedorLiveID;
      }

      public final void setDalvedorLiveID(int dalvedorLiveID) {
         this.dalvedorLiveID = dalvedorLiveID;
      }

      public final String getTitle() {
         return this.title;
      }

      public final void setTitle(String title) {
         Intrinsics.checkNotNullParameter(title, "<set-?>");
         this.title = title;
      }

      public final LiveList.LiveModel.CoverPath getCoverPath() {
         return this.coverPath;
      }

      public final void setCoverPath(LiveList.LiveModel.CoverPath coverPath) {
         Intrinsics.checkNotNullParameter(coverPath, "<set-?>");
         this.coverPath = coverPath;
      }

      public final String getAbstract() {
         return this.abstract_;
      }

      public final void setAbstract(String abstract_) {
         Intrinsics.checkNotNullParameter(abstract_, "<set-?>");
         this.abstract_ = abstract_;
      }

      public final int getStatus() {
         return this.status;
      }

      public final void setStatus(int status) {
         this.status = status;
      }

      public final int getLecturer() {
         return this.lecturer;
      }

      public final void setLecturer(int lecturer) {
         this.lecturer = lecturer;
      }

      public final String getLecturerName() {
         return this.lecturerName;
      }

      public final void setLecturerName(String lecturerName) {
         Intrinsics.checkNotNullParameter(lecturerName, "<set-?>");
         this.lecturerName = lecturerName;
      }

      public final String getStartTime() {
         return this.startTime;
      }

      public final void setStartTime(String startTime) {
         Intrinsics.checkNotNullParameter(startTime, "<set-?>");
         this.startTime = startTime;
      }

      public final String getPushUrl() {
         return this.pushUrl;
      }

      public final void setPushUrl(String pushUrl) {
         Intrinsics.checkNotNullParameter(pushUrl, "<set-?>");
         this.pushUrl = pushUrl;
      }

      public final String getShareUrl() {
         return this.shareUrl;
      }

      public final void setShareUrl(String shareUrl) {
         Intrinsics.checkNotNullParameter(shareUrl, "<set-?>");
         this.shareUrl = shareUrl;
      }

      public LiveModel(int dalvedorLiveID, String title, LiveList.LiveModel.CoverPath coverPath, String abstract_, int status, int lecturer, String lecturerName, String startTime, String pushUrl, String shareUrl) {
         Intrinsics.checkNotNullParameter(title, "title");
         Intrinsics.checkNotNullParameter(coverPath, "coverPath");
         Intrinsics.checkNotNullParameter(abstract_, "abstract");
         Intrinsics.checkNotNullParameter(lecturerName, "lecturerName");
         Intrinsics.checkNotNullParameter(startTime, "startTime");
         Intrinsics.checkNotNullParameter(pushUrl, "pushUrl");
         Intrinsics.checkNotNullParameter(shareUrl, "shareUrl");
         this.dalvedorLiveID = dalvedorLiveID;
         this.title = title;
         this.coverPath = coverPath;
         this.abstract_ = abstract_;
         this.status = status;
         this.lecturer = lecturer;
         this.lecturerName = lecturerName;
         this.startTime = startTime;
         this.pushUrl = pushUrl;
         this.shareUrl = shareUrl;
      }

      @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\t\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0006R\u001a\u0010\u0005\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\b\"\u0004\b\f\u0010\n\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/live/livemanagement/model/LiveList$LiveModel$CoverPath;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "listImgUrl", "", "detailImgUrl", "(Ljava/lang/String;Ljava/lang/String;)V", "getDetailImgUrl", "()Ljava/lang/String;", "setDetailImgUrl", "(Ljava/lang/String;)V", "getListImgUrl", "setListImgUrl", "module-biz-live_release"}, xi = 48)
      public static final class CoverPath extends Model implements Serializable {
         private String listImgUrl;
         private String detailImgUrl;

         public final String getListImgUrl() {
            return this.listImgUrl;
         }

         public final void setListImgUrl(String listImgUrl) {
            Intrinsics.checkNotNullParameter(listImgUrl, "<set-?>");
            this.listImgUrl = listImgUrl;
         }

         public final String getDetailImgUrl() {
            return this.detailImgUrl;
         }

         public final void setDetailImgUrl(String detailImgUrl) {
            Intrinsics.checkNotNullParameter(detailImgUrl, "<set-?>");
            this.detailImgUrl = detailImgUrl;
         }

         public CoverPath(String listImgUrl, String detailImgUrl) {
            Intrinsics.checkNotNullParameter(listImgUrl, "listImgUrl");
            Intrinsics.checkNotNullParameter(detailImgUrl, "detailImgUrl");
            this.listImgUrl = listImgUrl;
            this.detailImgUrl = detailImgUrl;
         }
      }
   }
}
