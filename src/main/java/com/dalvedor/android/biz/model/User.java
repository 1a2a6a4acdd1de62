package com.dalvedor.android.biz.model;

import com.dalvedor.android.base.http.Model;
import com.google.gson.annotations.SerializedName;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(k=1, mv={1, 5, 1}, d1="\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b&\n\u0002\u0010\u000b\n\u0002\b\r\n\u0002\u0010\t\n\u0002\b!\u0018\0 `2\u00020\u00012\u00020\u0002:\u0001`B\u0005\u00a2\u0006\u0002\u0010\u0003R\u001e\u0010\u0004\u001a\u00020\u00058\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001e\u0010\u0010\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\r\"\u0004\b\u0012\u0010\u000fR\u001e\u0010\u0013\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\r\"\u0004\b\u0015\u0010\u000fR\u001e\u0010\u0016\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\r\"\u0004\b\u0018\u0010\u000fR\u001e\u0010\u0019\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\r\"\u0004\b\u001b\u0010\u000fR\u001e\u0010\u001c\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\r\"\u0004\b\u001e\u0010\u000fR\u001e\u0010\u001f\u001a\u00020\u00058\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0007\"\u0004\b!\u0010\tR\u001e\u0010\"\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\r\"\u0004\b$\u0010\u000fR\u001e\u0010%\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\r\"\u0004\b'\u0010\u000fR\u001e\u0010(\u001a\u00020\u00058\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u0007\"\u0004\b*\u0010\tR\u001e\u0010+\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b,\u0010\r\"\u0004\b-\u0010\u000fR\u001e\u0010.\u001a\u00020\u00058\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u0010\u0007\"\u0004\b0\u0010\tR\u001e\u00101\u001a\u0002028\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u00104\"\u0004\b5\u00106R\u001a\u00107\u001a\u000202X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b7\u00104\"\u0004\b8\u00106R\u001e\u00109\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b:\u0010\r\"\u0004\b;\u0010\u000fR\u001e\u0010<\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b=\u0010\r\"\u0004\b>\u0010\u000fR\u001a\u0010?\u001a\u00020@X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bA\u0010B\"\u0004\bC\u0010DR\u001e\u0010E\u001a\u00020\u00058\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bF\u0010\u0007\"\u0004\bG\u0010\tR\u001a\u0010H\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bI\u0010\r\"\u0004\bJ\u0010\u000fR\u001e\u0010K\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bL\u0010\r\"\u0004\bM\u0010\u000fR\u001e\u0010N\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bO\u0010\r\"\u0004\bP\u0010\u000fR\u001a\u0010Q\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bR\u0010\r\"\u0004\bS\u0010\u000fR\u001a\u0010T\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bU\u0010\u0007\"\u0004\bV\u0010\tR\u001a\u0010W\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bX\u0010\u0007\"\u0004\bY\u0010\tR\u001e\u0010Z\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b[\u0010\r\"\u0004\b\\\u0010\u000fR\u001e\u0010]\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b^\u0010\r\"\u0004\b_\u0010\u000f\u00a8\u0006a", d2={"Lcom/dalvedor/android/biz/model/User;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "()V", "accountProperty", "", "getAccountProperty", "()I", "setAccountProperty", "(I)V", "annualLeave", "", "getAnnualLeave", "()Ljava/lang/String;", "setAnnualLeave", "(Ljava/lang/String;)V", "apiToken", "getApiToken", "setApiToken", "bindWorkPhone", "getBindWorkPhone", "setBindWorkPhone", "bindingNumber", "getBindingNumber", "setBindingNumber", "companyAddress", "getCompanyAddress", "setCompanyAddress", "companyName", "getCompanyName", "setCompanyName", "dalvedorCompanyID", "getDalvedorCompanyID", "setDalvedorCompanyID", "dalvedorPKCompany", "getDalvedorPKCompany", "setDalvedorPKCompany", "dalvedorPKUser", "getDalvedorPKUser", "setDalvedorPKUser", "dalvedorUserID", "getDalvedorUserID", "setDalvedorUserID", "dalvedorUserName", "getDalvedorUserName", "setDalvedorUserName", "dalvedorUserOrganizationID", "getDalvedorUserOrganizationID", "setDalvedorUserOrganizationID", "haveApprovePermission", "", "getHaveApprovePermission", "()Z", "setHaveApprovePermission", "(Z)V", "isLogout", "setLogout", "joinTime", "getJoinTime", "setJoinTime", "lastLoginDeviceId", "getLastLoginDeviceId", "setLastLoginDeviceId", "lastLoginTime", "", "getLastLoginTime", "()J", "setLastLoginTime", "(J)V", "organizationID", "getOrganizationID", "setOrganizationID", "password", "getPassword", "setPassword", "pkDalvedorUser", "getPkDalvedorUser", "setPkDalvedorUser", "servingNum", "getServingNum", "setServingNum", "userName", "getUserName", "setUserName", "virtualPhoneCallmode", "getVirtualPhoneCallmode", "setVirtualPhoneCallmode", "virtualPhoneSeatIndex", "getVirtualPhoneSeatIndex", "setVirtualPhoneSeatIndex", "workPhone", "getWorkPhone", "setWorkPhone", "workQQ", "getWorkQQ", "setWorkQQ", "Companion", "module-base_release"}, xi=48)
public final class User
  extends Model
  implements Serializable
{
  private static final long serialVersionUID = 4000502487909823275L;
  public static final Companion Companion = new Companion(null);
  @SerializedName("AccountProperty")
  private int accountProperty;
  @SerializedName("DalvedorCompanyID")
  private int dalvedorCompanyID;
  @SerializedName("DalvedorUserID")
  private int dalvedorUserID;
  @SerializedName("DalvedorUserOrganizationID")
  private int dalvedorUserOrganizationID;
  @SerializedName("HaveApprovePermission")
  private boolean haveApprovePermission;
  private boolean isLogout;
  private long lastLoginTime;
  @SerializedName("OrganizationID")
  private int organizationID;
  private int virtualPhoneSeatIndex;
  @SerializedName("WorkPhone")
  private String workPhone;
  @SerializedName("WorkQQ")
  private String workQQ;
  @SerializedName("DalvedorUserName")
  private String dalvedorUserName;
  @SerializedName("AnnualLeave")
  private String annualLeave;
  @SerializedName("ServingNum")
  private String servingNum;
  @SerializedName("BindingNumber")
  private String bindingNumber;
  @SerializedName("BindWorkPhone")
  private String bindWorkPhone;
  @SerializedName("LastLoginDeviceId")
  private String lastLoginDeviceId;
  @SerializedName("ApiToken")
  private String apiToken;
  @SerializedName("PKDalvedorUser")
  private String pkDalvedorUser;
  @SerializedName("DalvedorPKUser")
  private String dalvedorPKUser;
  @SerializedName("DalvedorPKCompany")
  private String dalvedorPKCompany;
  @SerializedName("JoinTime")
  private String joinTime;
  @SerializedName("CompanyName")
  private String companyName;
  @SerializedName("CompanyAddress")
  private String companyAddress;
  private String userName;
  private String password;
  private int virtualPhoneCallmode;
  
  public User()
  {
    this.workPhone = "";
    this.workQQ = "";
    this.dalvedorUserName = "";
    this.annualLeave = "";
    this.servingNum = "";
    this.bindingNumber = "";
    this.bindWorkPhone = "";
    this.lastLoginDeviceId = "";
    this.apiToken = "";
    this.pkDalvedorUser = "";
    this.dalvedorPKUser = "";
    this.dalvedorPKCompany = "";
    this.joinTime = "";
    this.companyName = "";
    this.companyAddress = "";
    this.userName = "";
    this.password = "";
    this.virtualPhoneCallmode = 1;
  }
  
  public final int getAccountProperty()
  {
    return this.accountProperty;
  }
  
  public final String getAnnualLeave()
  {
    return this.annualLeave;
  }
  
  public final String getApiToken()
  {
    return this.apiToken;
  }
  
  public final String getBindWorkPhone()
  {
    return this.bindWorkPhone;
  }
  
  public final String getBindingNumber()
  {
    return this.bindingNumber;
  }
  
  public final String getCompanyAddress()
  {
    return this.companyAddress;
  }
  
  public final String getCompanyName()
  {
    return this.companyName;
  }
  
  public final int getDalvedorCompanyID()
  {
    return this.dalvedorCompanyID;
  }
  
  public final String getDalvedorPKCompany()
  {
    return this.dalvedorPKCompany;
  }
  
  public final String getDalvedorPKUser()
  {
    return this.dalvedorPKUser;
  }
  
  public final int getDalvedorUserID()
  {
    return this.dalvedorUserID;
  }
  
  public final String getDalvedorUserName()
  {
    return this.dalvedorUserName;
  }
  
  public final int getDalvedorUserOrganizationID()
  {
    return this.dalvedorUserOrganizationID;
  }
  
  public final boolean getHaveApprovePermission()
  {
    return this.haveApprovePermission;
  }
  
  public final String getJoinTime()
  {
    return this.joinTime;
  }
  
  public final String getLastLoginDeviceId()
  {
    return this.lastLoginDeviceId;
  }
  
  public final long getLastLoginTime()
  {
    return this.lastLoginTime;
  }
  
  public final int getOrganizationID()
  {
    return this.organizationID;
  }
  
  public final String getPassword()
  {
    return this.password;
  }
  
  public final String getPkDalvedorUser()
  {
    return this.pkDalvedorUser;
  }
  
  public final String getServingNum()
  {
    return this.servingNum;
  }
  
  public final String getUserName()
  {
    return this.userName;
  }
  
  public final int getVirtualPhoneCallmode()
  {
    return this.virtualPhoneCallmode;
  }
  
  public final int getVirtualPhoneSeatIndex()
  {
    return this.virtualPhoneSeatIndex;
  }
  
  public final String getWorkPhone()
  {
    return this.workPhone;
  }
  
  public final String getWorkQQ()
  {
    return this.workQQ;
  }
  
  public final boolean isLogout()
  {
    return this.isLogout;
  }
  
  public final void setAccountProperty(int accountProperty)
  {
    this.accountProperty = accountProperty;
  }
  
  public final void setAnnualLeave(String annualLeave)
  {
    Intrinsics.checkNotNullParameter(annualLeave, "<set-?>");
    this.annualLeave = annualLeave;
  }
  
  public final void setApiToken(String apiToken)
  {
    Intrinsics.checkNotNullParameter(apiToken, "<set-?>");
    this.apiToken = apiToken;
  }
  
  public final void setBindWorkPhone(String bindWorkPhone)
  {
    Intrinsics.checkNotNullParameter(bindWorkPhone, "<set-?>");
    this.bindWorkPhone = bindWorkPhone;
  }
  
  public final void setBindingNumber(String bindingNumber)
  {
    Intrinsics.checkNotNullParameter(bindingNumber, "<set-?>");
    this.bindingNumber = bindingNumber;
  }
  
  public final void setCompanyAddress(String companyAddress)
  {
    Intrinsics.checkNotNullParameter(companyAddress, "<set-?>");
    this.companyAddress = companyAddress;
  }
  
  public final void setCompanyName(String companyName)
  {
    Intrinsics.checkNotNullParameter(companyName, "<set-?>");
    this.companyName = companyName;
  }
  
  public final void setDalvedorCompanyID(int dalvedorCompanyID)
  {
    this.dalvedorCompanyID = dalvedorCompanyID;
  }
  
  public final void setDalvedorPKCompany(String dalvedorPKCompany)
  {
    Intrinsics.checkNotNullParameter(dalvedorPKCompany, "<set-?>");
    this.dalvedorPKCompany = dalvedorPKCompany;
  }
  
  public final void setDalvedorPKUser(String dalvedorPKUser)
  {
    Intrinsics.checkNotNullParameter(dalvedorPKUser, "<set-?>");
    this.dalvedorPKUser = dalvedorPKUser;
  }
  
  public final void setDalvedorUserID(int dalvedorUserID)
  {
    this.dalvedorUserID = dalvedorUserID;
  }
  
  public final void setDalvedorUserName(String dalvedorUserName)
  {
    Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
    this.dalvedorUserName = dalvedorUserName;
  }
  
  public final void setDalvedorUserOrganizationID(int dalvedorUserOrganizationID)
  {
    this.dalvedorUserOrganizationID = dalvedorUserOrganizationID;
  }
  
  public final void setHaveApprovePermission(boolean haveApprovePermission)
  {
    this.haveApprovePermission = haveApprovePermission;
  }
  
  public final void setJoinTime(String joinTime)
  {
    Intrinsics.checkNotNullParameter(joinTime, "<set-?>");
    this.joinTime = joinTime;
  }
  
  public final void setLastLoginDeviceId(String lastLoginDeviceId)
  {
    Intrinsics.checkNotNullParameter(lastLoginDeviceId, "<set-?>");
    this.lastLoginDeviceId = lastLoginDeviceId;
  }
  
  public final void setLastLoginTime(long lastLoginTime)
  {
    this.lastLoginTime = lastLoginTime;
  }
  
  public final void setLogout(boolean isLogout)
  {
    this.isLogout = isLogout;
  }
  
  public final void setOrganizationID(int organizationID)
  {
    this.organizationID = organizationID;
  }
  
  public final void setPassword(String password)
  {
    Intrinsics.checkNotNullParameter(password, "<set-?>");
    this.password = password;
  }
  
  public final void setPkDalvedorUser(String pkDalvedorUser)
  {
    Intrinsics.checkNotNullParameter(pkDalvedorUser, "<set-?>");
    this.pkDalvedorUser = pkDalvedorUser;
  }
  
  public final void setServingNum(String servingNum)
  {
    Intrinsics.checkNotNullParameter(servingNum, "<set-?>");
    this.servingNum = servingNum;
  }
  
  public final void setUserName(String userName)
  {
    Intrinsics.checkNotNullParameter(userName, "<set-?>");
    this.userName = userName;
  }
  
  public final void setVirtualPhoneCallmode(int virtualPhoneCallmode)
  {
    this.virtualPhoneCallmode = virtualPhoneCallmode;
  }
  
  public final void setVirtualPhoneSeatIndex(int virtualPhoneSeatIndex)
  {
    this.virtualPhoneSeatIndex = virtualPhoneSeatIndex;
  }
  
  public final void setWorkPhone(String workPhone)
  {
    Intrinsics.checkNotNullParameter(workPhone, "<set-?>");
    this.workPhone = workPhone;
  }
  
  public final void setWorkQQ(String workQQ)
  {
    Intrinsics.checkNotNullParameter(workQQ, "<set-?>");
    this.workQQ = workQQ;
  }
  
  @Metadata(k=1, mv={1, 5, 1}, d1="\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2={"Lcom/dalvedor/android/biz/model/User$Companion;", "", "()V", "serialVersionUID", "", "module-base_release"}, xi=48)
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
