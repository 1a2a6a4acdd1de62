/*
 * Turns a mini-program registration status record into display data for the special task screens.
 * It gives one label for the current step, and a seven-entry progress timeline of
 * SpecialTaskEdit.TaskProgress items. Both methods only read getters of the status passed in and
 * keep no state, so callers use the shared INSTANCE in any order.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.status;

import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序注册进度辅助类
 */
public final class SmallProgramRegisterProgressUtils {
   public static final SmallProgramRegisterProgressUtils INSTANCE = new SmallProgramRegisterProgressUtils();

   private SmallProgramRegisterProgressUtils() {
   }

   /**
    * Checks the steps from the latest backward and returns the name of the step after the latest
    * one that is done, falling back to "业务员审核" when none is. A legal person status of 1 or 2 both
    * count as done here. Example: audit status 1 with certify status 0 passes the first four
    * checks and yields "微信资料认证". A null status throws NullPointerException.
    */
   public final String getRegisterProgressNameByRegisterProgress(SmallProgramRegisterStatus status) {
      return status.getXcxBaseInfoStatus() == 1 ? "完成注册" : (status.getXcxEmailBindingStatus() == 1 ? "完善信息" : (status.getXcxLegalPersonCertifyStatus() != 1 && status.getXcxLegalPersonCertifyStatus() != 2 ? (status.getXcxCertifyStatus() == 1 ? "法人认证" : (status.getXcxDalvedorAuditStatus() == 1 ? "微信资料认证" : "业务员审核")) : "绑定邮箱"));
   }

   /**
    * Builds the timeline in display order. Each entry takes its time from the matching status
    * getter and gets a process status of 1 for done, 0 for not done, or -1 where a failing code is
    * mapped. The submit entry is always 1.
    */
   public final List<SpecialTaskEdit.TaskProgress> getProgressListByRegisterStatus(SmallProgramRegisterStatus registerStatus) {
      List<SpecialTaskEdit.TaskProgress> progressList = (List)(new ArrayList());
      SpecialTaskEdit.TaskProgress submitProgress = new SpecialTaskEdit.TaskProgress();
      submitProgress.setProcessName("提交信息");
      submitProgress.setUpdateTime(registerStatus.getXcxApplyTime());
      submitProgress.setProcessStatus(1);
      progressList.add(submitProgress);
      SpecialTaskEdit.TaskProgress auditProgress = new SpecialTaskEdit.TaskProgress();
      auditProgress.setProcessName("业务员审核");
      auditProgress.setUpdateTime(registerStatus.getXcxDalvedorAuditTime());
      int processStatus;
      // Only -1 and 1 carry over; any other audit code, such as 0 or 2, shows as 0.
      switch(registerStatus.getXcxDalvedorAuditStatus()) {
      case -1:
         processStatus = -1;
         break;
      case 1:
         processStatus = 1;
         break;
      default:
         processStatus = 0;
      }

      auditProgress.setProcessStatus(processStatus);
      progressList.add(auditProgress);
      SpecialTaskEdit.TaskProgress certifyProgress = new SpecialTaskEdit.TaskProgress();
      certifyProgress.setProcessName("微信资料认证");
      certifyProgress.setUpdateTime(registerStatus.getXcxCertifyTime());
      certifyProgress.setProcessStatus(registerStatus.getXcxCertifyStatus() == 1 ? 1 : 0);
      progressList.add(certifyProgress);
      SpecialTaskEdit.TaskProgress legalPersonProgress = new SpecialTaskEdit.TaskProgress();
      legalPersonProgress.setProcessName("法人认证");
      legalPersonProgress.setUpdateTime(registerStatus.getXcxLegalPersonCertifyTime());
      // Here success is 2 and failure -2, so a legal person status of 1 shows as 0 in the list,
      // though the name method treats 1 as done.
      switch(registerStatus.getXcxLegalPersonCertifyStatus()) {
      case -2:
         processStatus = -1;
         break;
      case 2:
         processStatus = 1;
         break;
      default:
         processStatus = 0;
      }

      legalPersonProgress.setProcessStatus(processStatus);
      progressList.add(legalPersonProgress);
      SpecialTaskEdit.TaskProgress emailProgress = new SpecialTaskEdit.TaskProgress();
      emailProgress.setProcessName("绑定邮箱");
      emailProgress.setUpdateTime(registerStatus.getXcxEmailBindingTime());
      emailProgress.setProcessStatus(registerStatus.getXcxEmailBindingStatus() == 1 ? 1 : 0);
      progressList.add(emailProgress);
      SpecialTaskEdit.TaskProgress baseInfoProgress = new SpecialTaskEdit.TaskProgress();
      baseInfoProgress.setProcessName("完善信息");
      baseInfoProgress.setUpdateTime(registerStatus.getXcxBaseInfoTime());
      baseInfoProgress.setProcessStatus(registerStatus.getXcxBaseInfoStatus() == 1 ? 1 : 0);
      progressList.add(baseInfoProgress);
      // Registration counts as complete once the base info step is done
      SpecialTaskEdit.TaskProgress completeProgress = new SpecialTaskEdit.TaskProgress();
      completeProgress.setProcessName("完成注册");
      // Reuses the base info time and status, so the last two entries always match each other.
      completeProgress.setUpdateTime(registerStatus.getXcxBaseInfoTime());
      completeProgress.setProcessStatus(registerStatus.getXcxBaseInfoStatus() == 1 ? 1 : 0);
      progressList.add(completeProgress);
      return (List)progressList;
   }
}
