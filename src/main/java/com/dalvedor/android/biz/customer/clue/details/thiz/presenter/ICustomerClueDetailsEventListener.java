package com.dalvedor.android.biz.customer.clue.details.thiz.presenter;

import android.view.View;

import com.dalvedor.android.base.mvp.MvpEventListener;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/thiz/presenter/ICustomerClueDetailsEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "getView", "Landroid/view/View;", "position", "", "showMenu", "", "view", "module-biz-customer_release"}, xi = 48)
public interface ICustomerClueDetailsEventListener extends MvpEventListener {
    View getView(int position);

    void showMenu(View view);
}
