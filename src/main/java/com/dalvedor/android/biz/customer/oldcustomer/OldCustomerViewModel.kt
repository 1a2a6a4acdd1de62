package com.dalvedor.android.biz.customer.oldcustomer

import androidx.lifecycle.ViewModel

/**
 * 老客户页的 ViewModel（页面只创建它）
 */
class OldCustomerViewModel : ViewModel()
