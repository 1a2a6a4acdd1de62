package com.dalvedor.android.biz.today.today.dispatch;

import android.content.Context;

import com.dalvedor.android.biz.business.qrcode.event.ScanQRCodeResultEvent;
import com.dalvedor.android.biz.business.qrcode.model.QRApproval;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResult;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2;
import com.dalvedor.android.biz.business.qrcode.model.QRPackageClue;
import com.dalvedor.android.biz.office.api.router.ApproveOrderLauncher;
import com.dalvedor.android.biz.office.api.router.ApproveOrderV2Launcher;
import com.dalvedor.android.biz.office.api.router.StorePackageCustomLauncher;
import com.dalvedor.android.biz.office.api.router.UniversitySignInLauncher;
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity;
import com.dalvedor.android.router.ImplicitCallNumberLauncher;
import com.dalvedor.android.router.Launcher;
import com.hjq.toast.ToastUtils;
import com.xingzhi.android.biz.message.api.router.CourseIntroducesExperienceVoucherLauncher;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/today/today/qr/QRMessageDispatchEvent;", "", "()V", "dispatch", "", "context", "Landroid/content/Context;", "event", "Lcom/dalvedor/android/biz/business/qrcode/event/ScanQRCodeResultEvent;", "module-biz-today_release"}, xi = 48)
public final class QrEventDispatcher {
  public static final QrEventDispatcher INSTANCE;
  
  private QrEventDispatcher() {}
  
  static {
    QrEventDispatcher qrEventDispatcher = new QrEventDispatcher();
    INSTANCE = qrEventDispatcher;
  }
  
  // Routes a scanned QR code result to the screen that matches its type.
  public final void dispatch(Context context, ScanQRCodeResultEvent event) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(event, "event");
    try {
      switch (event.getType()) {
        case 5: {
          QRCallResultV2 qRCallResultV2 = (QRCallResultV2)event.getData();
          if (Launcher.check()) {
            Launcher.<ImplicitCallNumberLauncher>navigation(ImplicitCallNumberLauncher.class).startActivity(context, qRCallResultV2);
          } 
          return;
        }
        case 4: {
          int intValue = ((Integer)event.getData()).intValue();
          if (Launcher.check()) {
            Launcher.<CourseIntroducesExperienceVoucherLauncher>navigation(CourseIntroducesExperienceVoucherLauncher.class).startActivity(context, intValue);
          } 
          return;
        }
        case 3: {
          QRApproval qRApproval = (QRApproval)event.getData();
          if (qRApproval.getApproveType() == 1) {
            if (Launcher.check()) {
              ApproveOrderLauncher approveOrderLauncher = Launcher.<ApproveOrderLauncher>navigation(ApproveOrderLauncher.class);
              approveOrderLauncher.startActivity(context, qRApproval.getOperateType(), qRApproval.getApproveRecordID());
            } 
          } else if (qRApproval.getApproveType() != 7 && qRApproval.getApproveType() != 21
              && qRApproval.getApproveType() != 22) {
            if (qRApproval.getApproveType() == 2) {
              context.startActivity(VisitPlanLeaveStoreApplyActivity.Companion.createIntent(context, qRApproval.getApproveRecordID()));
            } 
          } else if (Launcher.check()) {
            ApproveOrderV2Launcher approveOrderV2Launcher = Launcher.<ApproveOrderV2Launcher>navigation(ApproveOrderV2Launcher.class);
            approveOrderV2Launcher.startActivity(context, qRApproval.getOperateType(), qRApproval.getApproveRecordID());
          } 
          return;
        }
        case 2: {
          QRPackageClue qRPackageClue = (QRPackageClue)event.getData();
          if (Launcher.check()) {
            StorePackageCustomLauncher storePackageCustomLauncher = Launcher.<StorePackageCustomLauncher>navigation(StorePackageCustomLauncher.class);
            storePackageCustomLauncher.startActivity(context, qRPackageClue.getPkCompany(), qRPackageClue.getCompany(), qRPackageClue.getClueMealRecordID());
          } 
          return;
        }
        case 1:
          if (Launcher.check()) {
            Launcher.<UniversitySignInLauncher>navigation(UniversitySignInLauncher.class).startActivity(context);
          } 
          return;
        case 100: {
          QRCallResult qRCallResult = (QRCallResult)event.getData();
          String company;
          QRCallResultV2 callResultV2 = new QRCallResultV2(0, qRCallResult.getCellphone(), qRCallResult.getUserName(),
              (company = qRCallResult.getCompany()) == null ? "" : company, null);
          if (Launcher.check())
            Launcher.<ImplicitCallNumberLauncher>navigation(ImplicitCallNumberLauncher.class).startActivity(context, callResultV2); 
          return;
        }
        default:
          return;
      } 
    } catch (Exception exception) {
      ToastUtils.show(Intrinsics.stringPlus("\u89e3\u6790\u5f02\u5e38\uff1a", exception.getMessage()));
      return;
    } 
  }
}
