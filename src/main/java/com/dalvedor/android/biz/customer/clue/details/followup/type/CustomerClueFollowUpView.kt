/*
 * A ConstraintLayout that collects one extra follow-up value, chosen by a numeric type: a
 * cellphone, a WeChat user name picked from a server-loaded list, or a store name. Callers call
 * setType first, which sets pkCompany and shows the matching input group. getExtraContent then
 * reads and validates only that field. Tapping the user-name text loads records once through
 * CustomerClueApiService and caches them in companyWechatUserList. Later taps reuse the cache to
 * open an OptionsDialog.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.type

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class CustomerClueFollowUpView @kotlin.jvm.JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Selects both the visible group and the field getExtraContent reads; the default 0 matches no
    // branch, so getExtraContent returns an empty string until setType is called.
    private var type: Int = 0

    // The hosting context must be a BizActivity, otherwise the cast throws once loading or
    // lifecycle binding runs.
    private val activity: BizActivity
        get() = context as BizActivity

    // Stays null until the first successful load; an empty result is stored too, so the next tap
    // requests the records again.
    private var companyWechatUserList: List<Options>? = null
    private var pkCompany = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_follow_up_type, this)
        initEvent()

    }

    private fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvUserName).setOnClickListener {
            if (companyWechatUserList == null || companyWechatUserList!!.isEmpty()) {
                getWechatUserRecordsData()
            } else {
                showWechatUserRecordsDialog()
            }
        }
    }

    fun setDefaultData(cellphone: String) {
        findViewById<AppCompatEditText>(R.id.mEtCellphone).setText(cellphone)
    }

    // All three groups are hidden first, so only the group for the new type remains; a type
    // outside 1 to 3 leaves the view visible with no input group shown.
    fun setType(type: Int, pkCompany: String) {
        this.type = type
        this.pkCompany = pkCompany
        visibility = VISIBLE
        findViewById<Group>(R.id.mGroupCellphone).visibility = GONE
        findViewById<Group>(R.id.mGroupUserName).visibility = GONE
        findViewById<Group>(R.id.mGroupStoreName).visibility = GONE
        when (type) {
            1 -> findViewById<Group>(R.id.mGroupCellphone).visibility = VISIBLE
            2 -> findViewById<Group>(R.id.mGroupUserName).visibility = VISIBLE
            3 -> findViewById<Group>(R.id.mGroupStoreName).visibility = VISIBLE
        }
    }

    // An empty string means invalid or missing input, for example type 1 with "abc" fails
    // isMobileNumber, shows a toast and falls through to the final return.
    fun getExtraContent(): String {
        when (type) {
            1 -> {
                val cellphone = findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
                if (TextUtils.isEmpty(cellphone)) {
                    ToastUtils.show("请填写联系电话")
                } else if (!SerializableUtils.isMobileNumber(cellphone)) {
                    ToastUtils.show("请填写正确的联系电话")
                } else {
                    return cellphone
                }
            }
            // No validation here: the text view holds whatever the dialog last wrote, or its
            // initial text if nothing was picked.
            2 -> return findViewById<AppCompatTextView>(R.id.mTvUserName).text.toString().trim()
            3 -> {
                val storeName = findViewById<AppCompatEditText>(R.id.mEtStoreName).text.toString().trim()
                if (TextUtils.isEmpty(storeName)) {
                    ToastUtils.show("请填写门店名称")
                } else {
                    return storeName
                }
            }
        }
        return ""
    }

    private fun getWechatUserRecordsData() {
        // Without a company key no request is sent and a toast is shown instead.
        if (TextUtils.isEmpty(pkCompany)) {
            ToastUtils.show("微信用户记录为空")
            return
        }
        CustomerClueApiService.getInstance(context)
                .getWechatUserRecords(pkCompany)
                .map {
                    // Each record becomes an Options with userName as its title and pkUser as its
                    // second value.
                    val options = ArrayList<Options>()
                    for (item in it) {
                        options.add(Options(item.userName, item.pkUser))
                    }
                    return@map options as List<Options>
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<Options>>() {
                    override fun onStart() {
                        activity.showLoading()
                    }

                    override fun onSuccess(data: List<Options>) {
                        activity.dismissLoading()
                        companyWechatUserList = data
                        // Checked after caching, so an empty response gives a toast instead of an
                        // empty dialog.
                        if (companyWechatUserList.isNullOrEmpty()) {
                            ToastUtils.show("微信用户记录为空")
                        } else {
                            showWechatUserRecordsDialog()
                        }
                    }

                    override fun onFailure(e: ApiException) {
                        activity.dismissLoading()
                        ToastUtils.show(e.message)
                    }
                })
    }

    private fun showWechatUserRecordsDialog() {
        if (companyWechatUserList == null || companyWechatUserList!!.isEmpty()) return
        val dialog = OptionsDialog(context)
        // The title of the first selected option is written into the user-name text, which
        // getExtraContent returns for type 2.
        dialog.setDataWithListener(companyWechatUserList!!) { dialog, list ->
            findViewById<AppCompatTextView>(R.id.mTvUserName).text = list!![0].title
        }
        dialog.show()
    }

}
