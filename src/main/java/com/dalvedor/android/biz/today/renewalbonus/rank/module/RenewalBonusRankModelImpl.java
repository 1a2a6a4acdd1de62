package com.dalvedor.android.biz.today.renewalbonus.rank.module;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.renewalbonus.api.RenewalBonusApiService;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0015\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u001c\u0010\t\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\n0\u00052\u0006\u0010\f\u001a\u00020\rH\u0016J\u001c\u0010\u000e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\n0\u00052\u0006\u0010\f\u001a\u00020\rH\u0016\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusRankModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusRankModel;", "()V", "getRenewalBonusRankSta", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusSta;", "dalvedorUserId", "", "getRenewalBonusSettlementSta", "", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusRank$RenewalBonusRankModel;", "params", "", "getRenewalEstimatedSta", "module-biz-today_release"}, xi = 48)
public final class RenewalBonusRankModelImpl
  extends DalvedorMvpModel
  implements RenewalBonusRankModel
{
  @Override
  public Observable<RenewalBonusSta> getRenewalBonusRankSta(int dalvedorUserId)
  {
    return RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext()).getRenewalBonusRankSta(dalvedorUserId);
  }
  
  @Override
  public Observable<List<RenewalBonusRank.RenewalBonusRankModel>> getRenewalBonusSettlementSta(int[] params)
  {
    Intrinsics.checkNotNullParameter(params, "params");
    return RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext()).getRenewalBonusSettlementSta(params);
  }
  
  @Override
  public Observable<List<RenewalBonusRank.RenewalBonusRankModel>> getRenewalEstimatedSta(int[] params)
  {
    Intrinsics.checkNotNullParameter(params, "params");
    return RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext()).getRenewalEstimatedSta(params);
  }
}
