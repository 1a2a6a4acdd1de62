/*
 * Runs the member tab's actions against CompanyApiService. Each public function opens a dialog:
 * confirm shows a yes/no message and askDays shows a numeric input. Only the positive button
 * builds the request, from a map holding pkCompany and, for askDays, the parsed number. run then
 * subscribes on the io scheduler and observes on the main thread. On success it toasts and posts
 * MemberFragment.MemberMessageEvent through EventBusUtils; on failure it toasts the error message.
 * Cancelling a dialog sends nothing.
 */
package com.dalvedor.android.biz.customer.company.business.member

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.hjq.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 会员页上的操作：每个操作先确认（延期先输入天数），再调用接口；成功后提示并让会员页刷新
 */
object MemberOperations {

    /** 抖音小程序延期 */
    fun postpone(context: Context, pkCompany: String) = askDays(context, "抖音小程序延期天数") { days ->
        CompanyApiService.getInstance(context).delayDouyinCompany(mapOf("pkCompany" to pkCompany, "days" to days))
    }

    /** 禁用抖音小程序 */
    fun disable(context: Context, pkCompany: String) = confirm(context, "确认禁用抖音小程序吗？") {
        CompanyApiService.getInstance(context).disableDouyinCompany(mapOf("pkCompany" to pkCompany))
    }

    /** 增加个人房源收藏数 */
    fun addCollection(context: Context, pkCompany: String) = askDays(context, "增加的收藏数") { count ->
        CompanyApiService.getInstance(context).addVipHouseCount(mapOf("pkCompany" to pkCompany, "count" to count))
    }

    /** 打开或关闭收藏 */
    fun switchCollection(context: Context, pkCompany: String, open: Boolean) =
        confirm(context, if (open) "确认开启收藏吗？" else "确认关闭收藏吗？") {
            // The switch is sent as status 1 to open and 0 to close.
            CompanyApiService.getInstance(context).switchCompanyCollect(mapOf("pkCompany" to pkCompany, "status" to if (open) 1 else 0))
        }

    /** 会员延期，最多 totalDelayDays 天 */
    fun delayMember(context: Context, pkCompany: String, totalDelayDays: Int) =
        askDays(context, "会员延期天数（最多${totalDelayDays}天）") { days ->
            CompanyApiService.getInstance(context).delayVip(mapOf("pkCompany" to pkCompany, "days" to days))
        }

    /** 禁用会员 */
    fun banMember(context: Context, pkCompany: String) = confirm(context, "禁用后立即生效，确认禁用会员吗？") {
        CompanyApiService.getInstance(context).banVip(mapOf("pkCompany" to pkCompany))
    }

    /** 试用会员 */
    fun tryMember(context: Context, pkCompany: String) = confirm(context, "确认开通试用会员吗？") {
        CompanyApiService.getInstance(context).tryVip(mapOf("pkCompany" to pkCompany))
    }

    /** 禁用高级管理 */
    fun disableManage(context: Context, pkCompany: String) = confirm(context, "确认禁用高级管理吗？") {
        CompanyApiService.getInstance(context).banManage(mapOf("pkCompany" to pkCompany))
    }

    /** 高级管理延期 */
    fun delayManage(context: Context, pkCompany: String) = askDays(context, "高级管理延期天数") { days ->
        CompanyApiService.getInstance(context).delayManage(mapOf("pkCompany" to pkCompany, "days" to days))
    }

    /**
     * call is a lambda so the request is created only when the positive button is pressed; the
     * negative button has a null listener and just dismisses.
     */
    private fun confirm(context: Context, message: String, call: () -> Observable<Any>) {
        AlertDialog.Builder(context).setMessage(message).setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> run(call()) }.show()
    }

    /**
     * Serves for any whole-number prompt, not only days: addCollection uses it for a count under
     * the same lambda parameter.
     */
    private fun askDays(context: Context, title: String, call: (Int) -> Observable<Any>) {
        val input = EditText(context)
        // Asks the keyboard for digits; the text is still parsed, since pasted or empty input can
        // reach the handler.
        input.inputType = InputType.TYPE_CLASS_NUMBER
        AlertDialog.Builder(context).setTitle(title).setView(input).setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val days = input.text.toString().trim().toIntOrNull()
                // The input is trimmed and parsed with toIntOrNull. For example, "7" sends 7,
                // while "", "abc" or a value too large for Int gives null, shows a toast and sends
                // no request.
                if (days == null) ToastUtils.show("请输入数字") else run(call(days))
            }.show()
    }

    /**
     * Shared by every action, so all of them report success and failure the same way.
     */
    private fun run(observable: Observable<Any>) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    ToastUtils.show("操作成功")
                    // Posted only on success, so a failed call never triggers the event.
                    EventBusUtils.post(MemberFragment.MemberMessageEvent())
                }

                override fun onFailure(e: ApiException) {
                    // The error message comes from the ApiException that RespHandler passes in.
                    ToastUtils.show(e.message)
                }
            })
    }
}
