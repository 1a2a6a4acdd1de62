package com.dalvedor.android.biz.today.api.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0016\u0018\0 \u001d2\u00020\u00012\u00020\u0002:\u0001\u001dB\u0017\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0006B\u001f\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\tB'\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\n\u001a\u00020\b\u00a2\u0006\u0002\u0010\u000bB1\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\b\u0010\f\u001a\u0004\u0018\u00010\u0004\u0012\b\b\u0002\u0010\n\u001a\u00020\b\u00a2\u0006\u0002\u0010\rJ\b\u0010\u001c\u001a\u00020\u0004H\u0016R\u001a\u0010\u0005\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000f\"\u0004\b\u0013\u0010\u0011R\u001c\u0010\f\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u000f\"\u0004\b\u0015\u0010\u0011R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001a\u0010\n\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0017\"\u0004\b\u001b\u0010\u0019\u00a8\u0006\u001e"},
   d2 = {"Lcom/dalvedor/android/biz/today/api/model/StoreUser;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "contactor", "", "cellphone", "(Ljava/lang/String;Ljava/lang/String;)V", "role", "", "(Ljava/lang/String;ILjava/lang/String;)V", "wechatStatus", "(Ljava/lang/String;ILjava/lang/String;I)V", "createTime", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;I)V", "getCellphone", "()Ljava/lang/String;", "setCellphone", "(Ljava/lang/String;)V", "getContactor", "setContactor", "getCreateTime", "setCreateTime", "getRole", "()I", "setRole", "(I)V", "getWechatStatus", "setWechatStatus", "toString", "Companion", "module-biz-today-api_release"},
   xi = 48
)
public final class StoreUser extends Model implements Serializable {
   private String contactor;
   private int role;
   private String cellphone;
   private String createTime;
   private int wechatStatus;
   public static final StoreUser.Companion Companion = new StoreUser.Companion((DefaultConstructorMarker)null);

   /** Companion.getRoleNameByRole as Kotlin callers name it (StoreUser.getRoleNameByRole). */
   public static String getRoleNameByRole(int role) {
      return Companion.getRoleNameByRole(role);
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

   public final String getCellphone() {
      return this.cellphone;
   }

   public final void setCellphone(String cellphone) {
      Intrinsics.checkNotNullParameter(cellphone, "<set-?>");
      this.cellphone = cellphone;
   }

   public final String getCreateTime() {
      return this.createTime;
   }

   public final void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public final int getWechatStatus() {
      return this.wechatStatus;
   }

   public final void setWechatStatus(int wechatStatus) {
      this.wechatStatus = wechatStatus;
   }

   public StoreUser(String contactor, int role, String cellphone, String createTime, int wechatStatus) {
      super();
      Intrinsics.checkNotNullParameter(contactor, "contactor");
      Intrinsics.checkNotNullParameter(cellphone, "cellphone");
      this.contactor = contactor;
      this.role = role;
      this.cellphone = cellphone;
      this.createTime = createTime;
      this.wechatStatus = wechatStatus;
   }

   // Default-argument constructor: bit 16 of defaultMask makes wechatStatus -1.
   public StoreUser(String contactor, int role, String cellphone, String createTime, int wechatStatus, int defaultMask, DefaultConstructorMarker marker) {
      this(contactor, role, cellphone, createTime, (defaultMask & 16) != 0 ? -1 : wechatStatus);
   }

   public StoreUser(String contactor, String cellphone) {
      this(contactor, -1, cellphone, (String)null, -1);
   }

   public StoreUser(String contactor, int role, String cellphone) {
      this(contactor, role, cellphone, (String)null, -1);
   }

   public StoreUser(String contactor, int role, String cellphone, int wechatStatus) {
      this(contactor, role, cellphone, (String)null, wechatStatus);
   }

   @Override
   public String toString() {
      return "StoreUser(contactor='" + this.contactor + "', role=" + this.role + ", cellphone='" + this.cellphone + "', createTime=" + this.createTime + ", wechatStatus=" + this.wechatStatus + ')';
   }

   @Metadata(
      mv = {1, 5, 1},
      k = 1,
      d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007"},
      d2 = {"Lcom/dalvedor/android/biz/today/api/model/StoreUser$Companion;", "", "()V", "getRoleNameByRole", "", "role", "", "module-biz-today-api_release"},
      xi = 48
   )
   public static final class Companion {
      public final String getRoleNameByRole(int role) {
         switch(role) {
         case 0:
            return "其他";
         case 1:
            return "老板";
         case 2:
            return "店长";
         case 3:
            return "区域经理";
         case 4:
            return "人事";
         case 5:
            return "员工";
         default:
            return "";
         }
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
