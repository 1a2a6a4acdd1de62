package com.dalvedor.android.biz.today.renewalbonus.rank.module

import com.dalvedor.android.base.http.Model

/** A salesperson's renewal-bonus statistics (nothing of it is read yet). */
class RenewalBonusSta : Model()
