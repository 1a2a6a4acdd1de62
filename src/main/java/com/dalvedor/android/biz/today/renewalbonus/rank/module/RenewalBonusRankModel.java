package com.dalvedor.android.biz.today.renewalbonus.rank.module;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import kotlin.Metadata;

import io.reactivex.Observable;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0015\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u001c\u0010\u0007\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u00032\u0006\u0010\n\u001a\u00020\u000bH&J\u001c\u0010\f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u00032\u0006\u0010\n\u001a\u00020\u000bH&\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusRankModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getRenewalBonusRankSta", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusSta;", "dalvedorUserId", "", "getRenewalBonusSettlementSta", "", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusRank$RenewalBonusRankModel;", "params", "", "getRenewalEstimatedSta", "module-biz-today_release"}, xi = 48)
public abstract interface RenewalBonusRankModel extends IDalvedorMvpModel
{
  public abstract Observable<RenewalBonusSta> getRenewalBonusRankSta(int dalvedorUserId);
  
  public abstract Observable<List<RenewalBonusRank.RenewalBonusRankModel>> getRenewalBonusSettlementSta(int[] params);
  
  public abstract Observable<List<RenewalBonusRank.RenewalBonusRankModel>> getRenewalEstimatedSta(int[] params);
}
