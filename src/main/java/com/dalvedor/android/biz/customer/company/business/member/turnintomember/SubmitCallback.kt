/*
 * Handles the response to the member-conversion submit: on success it shows a toast and closes the
 * given activity, and on failure it toasts the error message.
 */
package com.dalvedor.android.biz.customer.company.business.member.turnintomember

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.customer.company.business.member.MemberFragment
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class SubmitCallback(
    private val activity: TurnIntoMemberActivity
) : RespHandler<Any>() {

    override fun onSuccess(data: Any) {
        ToastUtils.show("操作成功")
        activity.finish()
    }

    override fun onFailure(e: RespException) {
        ToastUtils.show(e.message)
    }

    override fun onFinish() {
        // Notifies default EventBus subscribers with a MemberFragment.MemberMessageEvent when the
        // request finishes.
        EventBus.getDefault().post(MemberFragment.MemberMessageEvent())
    }
}
