package com.dalvedor.android.biz.today.api.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0015\u0018\0 \u001d2\u00020\u00012\u00020\u0002:\u0001\u001dB\u001d\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006\u00a2\u0006\u0002\u0010\u0007B7\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\b\u001a\u00020\t\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006\u0012\b\b\u0002\u0010\n\u001a\u00020\t\u0012\b\b\u0002\u0010\u000b\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\fR \u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u000b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0012\"\u0004\b\u0016\u0010\u0014R\u001a\u0010\b\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u001a\u0010\n\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0018\"\u0004\b\u001c\u0010\u001a\u00a8\u0006\u001e"},
   d2 = {"Lcom/dalvedor/android/biz/today/api/model/StoreUserMultiCellphone;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "contactor", "", "cellphoneList", "", "(Ljava/lang/String;Ljava/util/List;)V", "role", "", "wechatStatus", "dalvedorUserName", "(Ljava/lang/String;ILjava/util/List;ILjava/lang/String;)V", "getCellphoneList", "()Ljava/util/List;", "setCellphoneList", "(Ljava/util/List;)V", "getContactor", "()Ljava/lang/String;", "setContactor", "(Ljava/lang/String;)V", "getDalvedorUserName", "setDalvedorUserName", "getRole", "()I", "setRole", "(I)V", "getWechatStatus", "setWechatStatus", "Companion", "module-biz-today-api_release"},
   xi = 48
)
public final class StoreUserMultiCellphone extends Model implements Serializable {
   private String contactor;
   private int role;
   private List<String> cellphoneList;
   private int wechatStatus;
   private String dalvedorUserName;
   public static final StoreUserMultiCellphone.Companion Companion = new StoreUserMultiCellphone.Companion((DefaultConstructorMarker)null);

   /** Companion.storeUserConvertMultiCellphone as Kotlin callers name it. */
   public static List<StoreUserMultiCellphone> storeUserConvertMultiCellphone(List<StoreUser> storeUsers) {
      return Companion.storeUserConvertMultiCellphone(storeUsers);
   }

   public final String getContactor() {
      return this.contactor;
   }

   public final void setContactor(String contactor) {
      Intrinsics.checkNotNullParameter(contactor, "<set-?>");
      this.contactor = contactor;
   }

   public final int getRole() {
      return this.role;
   }

   public final void setRole(int role) {
      this.role = role;
   }

   public final List<String> getCellphoneList() {
      return this.cellphoneList;
   }

   public final void setCellphoneList(List<String> cellphoneList) {
      Intrinsics.checkNotNullParameter(cellphoneList, "<set-?>");
      this.cellphoneList = cellphoneList;
   }

   public final int getWechatStatus() {
      return this.wechatStatus;
   }

   public final void setWechatStatus(int wechatStatus) {
      this.wechatStatus = wechatStatus;
   }

   public final String getDalvedorUserName() {
      return this.dalvedorUserName;
   }

   public final void setDalvedorUserName(String dalvedorUserName) {
      Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
      this.dalvedorUserName = dalvedorUserName;
   }

   public StoreUserMultiCellphone(String contactor, int role, List<String> cellphoneList, int wechatStatus, String dalvedorUserName) {
      super();
      Intrinsics.checkNotNullParameter(contactor, "contactor");
      Intrinsics.checkNotNullParameter(cellphoneList, "cellphoneList");
      Intrinsics.checkNotNullParameter(dalvedorUserName, "dalvedorUserName");
      this.contactor = contactor;
      this.role = role;
      this.cellphoneList = cellphoneList;
      this.wechatStatus = wechatStatus;
      this.dalvedorUserName = dalvedorUserName;
   }

   // Default-argument constructor: bit 8 of defaultMask makes wechatStatus -1, bit 16 makes dalvedorUserName "".
   public StoreUserMultiCellphone(String contactor, int role, List cellphoneList, int wechatStatus, String dalvedorUserName, int defaultMask, DefaultConstructorMarker marker) {
      this(contactor, role, cellphoneList, (defaultMask & 8) != 0 ? -1 : wechatStatus, (defaultMask & 16) != 0 ? "" : dalvedorUserName);
   }

   public StoreUserMultiCellphone(String contactor, List<String> cellphoneList) {
      this(contactor, -1, cellphoneList, -1, (String)null, 16, (DefaultConstructorMarker)null);
   }

   @Metadata(
      mv = {1, 5, 1},
      k = 1,
      d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007\u00a8\u0006\t"},
      d2 = {"Lcom/dalvedor/android/biz/today/api/model/StoreUserMultiCellphone$Companion;", "", "()V", "storeUserConvertMultiCellphone", "", "Lcom/dalvedor/android/biz/today/api/model/StoreUserMultiCellphone;", "storeUsers", "", "Lcom/dalvedor/android/biz/today/api/model/StoreUser;", "module-biz-today-api_release"},
      xi = 48
   )
   public static final class Companion {
      public final List<StoreUserMultiCellphone> storeUserConvertMultiCellphone(List<StoreUser> storeUsers) {
         Intrinsics.checkNotNullParameter(storeUsers, "storeUsers");
         // Group the users by contactor, keeping first-seen order.
         Map<String, List<StoreUser>> map = new LinkedHashMap<>();

         for (StoreUser user : storeUsers) {
            if (map.get(user.getContactor()) == null) {
               List<StoreUser> list = new ArrayList<>();
               list.add(user);
               map.put(user.getContactor(), list);
            } else {
               List<StoreUser> mlist = map.get(user.getContactor());
               if (mlist != null) {
                  mlist.add(user);
               }
            }
         }

         List<StoreUserMultiCellphone> result = new ArrayList<>();

         for (Map.Entry<String, List<StoreUser>> entry : map.entrySet()) {
            String myKey = entry.getKey();
            List<StoreUser> valueList = entry.getValue();
            HashSet<String> set = new HashSet<>();

            for (StoreUser user : valueList) {
               set.add(user.getCellphone());
            }

            result.add(new StoreUserMultiCellphone(myKey, valueList.get(0).getRole(), CollectionsKt.toList(set), valueList.get(0).getWechatStatus(), (String)null, 16, (DefaultConstructorMarker)null));
         }

         return result;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
