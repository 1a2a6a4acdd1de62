/*
 * Lets the user edit the set of businesses attached to a quote and hands the edited set back to
 * the caller. A caller builds the launch intent with createIntent, optionally carrying an existing
 * QuoteBusiness list, and initData uses that list to pre-fill the switches, the VR camera count
 * and the other-business label. Tapping the title bar menu runs checkInfo, which builds a new list
 * from the current widget state alone and returns it under the same extra key with RESULT_OK. The
 * isSelect flags on the otherBusinessList options link the pre-filling step to the rebuilt result.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.quote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit.QuoteBusiness
import com.dalvedor.android.biz.customer.customertask.pre.options.PreSaleOptions
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import java.io.Serializable

/**
 * 报价的业务信息
 * **/
class QuoteBusinessTaskActivity : BizActivity() {

    /**
     * Option items whose values are product IDs; their isSelect flags are set while pre-filling
     * and read in checkInfo to pick the other business.
     */
    private val otherBusinessList = PreSaleOptions.instance.otherBusinessList

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_quote_business_task


    override fun initView(savedInstanceState: Bundle?, view: View?) {}


    override fun initEvent() {
        // The menu acts as the confirm button; the page only closes with a result when checkInfo
        // finds at least one business.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkInfo()
        }
        findViewById<AppCompatTextView>(R.id.mTvOtherBusiness).setOnClickListener { showOtherBusinessDialog() }
    }

    override fun initData() {
        // When the extra is absent or the deserialized value is null, nothing is pre-filled and
        // every widget keeps its layout default.
        val list =
            SerializableUtils.deserialize(intent.getSerializableExtra(EXTRA_QUOTE_BUSINESS_LIST)) as MutableList<QuoteBusiness>?
        list?.let {
            handleQuoteBusinessData(list)
        }
    }

    /**
     * 处理列表中的数据
     * **/
    private fun handleQuoteBusinessData(quoteBusinessList: MutableList<QuoteBusiness>) {
        // Each entry is mapped to a widget by dalvedorProductID; IDs not listed below are ignored.
        quoteBusinessList.forEach {
            when (it.dalvedorProductID) {
                1 -> {
                    //会员
                    findViewById<SwitchCompat>(R.id.mSwitchMember).isChecked = true
                }

                3 -> {
                    //VR相机
                    if (it.count > 0) {
                        // A count of zero or less leaves the field empty, which checkInfo reads
                        // back as 0.
                        findViewById<AppCompatEditText>(R.id.mEtVRCamera).setText("${it.count}")
                    }
                }

                4 -> {
                    //vr服务
                    findViewById<SwitchCompat>(R.id.mSwitchVRService).isChecked = true
                }

                5 -> {
                    //企业网站
                    findViewById<SwitchCompat>(R.id.mSwitchCorporateWebsites).isChecked =
                        true
                }

                8 -> {
                    //大学课程
                    findViewById<SwitchCompat>(R.id.mSwitchDalvedorUniversityCourse).isChecked =
                        true
                }

                9,
                10 -> {
                    //其他业务
                    for (options in otherBusinessList) {
                        // IDs 9 and 10 are matched against the option values, and the first
                        // matching option is marked selected and its title shown. If the input
                        // holds both 9 and 10, both options get marked and the label shows the
                        // title for 10. checkInfo still returns only the first selected option in
                        // list order.
                        if ((options.values as Int) == it.dalvedorProductID) {
                            options.isSelect = true
                            findViewById<AppCompatTextView>(R.id.mTvOtherBusiness).text = options.title
                            break
                        }
                    }
                }

                11 -> {
                    //定制开发
                    findViewById<SwitchCompat>(R.id.mSwitchCustomDevelopment).isChecked = true
                }

                // IDs 20, 21 and 22 all turn on the same switch, but checkInfo always writes 20
                // back, so an entry with ID 22 comes back as 20.
                20,
                21,
                22 -> {
                    //软件冠名
                    findViewById<SwitchCompat>(R.id.mSwitchSoftNamed).isChecked = true
                }

                else -> {}
            }
        }
    }

    private fun showOtherBusinessDialog() {
        val dialog = OptionsBottomDialog(mContext)
        // The click callback only updates the label text from the chosen position.
        dialog.setData(otherBusinessList) { _, position ->
            findViewById<AppCompatTextView>(R.id.mTvOtherBusiness).text =
                otherBusinessList[position].title
        }
        dialog.show()
    }

    /**
     * Builds the result from widget state rather than editing the incoming list, so incoming
     * entries this screen cannot show are not returned.
     */
    private fun checkInfo() {
        //VR相机
        val vrCamera = if (TextUtils.isEmpty(
                findViewById<AppCompatEditText>(R.id.mEtVRCamera).text.toString()
            )
        ) 0 else findViewById<AppCompatEditText>(R.id.mEtVRCamera).text.toString().toInt()

        // Entries are appended in a fixed order: member, VR service, VR camera, corporate website,
        // software naming, university course, custom development, then at most one other business.
        val quoteBusinessList: MutableList<QuoteBusiness> = ArrayList()

        //会员
        if (findViewById<SwitchCompat>(R.id.mSwitchMember).isChecked) {
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 1
            qb.productName = "会员"
            quoteBusinessList.add(qb)
        }

        //VR服务
        if (findViewById<SwitchCompat>(R.id.mSwitchVRService).isChecked) {
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 4
            qb.productName = "VR服务"
            quoteBusinessList.add(qb)
        }

        //VR相机
        if (vrCamera > 0) {
            // The camera entry is the only one that carries a count. An empty field counts as 0
            // and adds nothing, while the text "3" gives an entry with ID 3 and count 3.
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 3
            qb.productName = "VR相机"
            qb.count = vrCamera
            quoteBusinessList.add(qb)
        }

        //企业网站
        if (findViewById<SwitchCompat>(R.id.mSwitchCorporateWebsites).isChecked) {
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 5
            qb.productName = "企业网站"
            quoteBusinessList.add(qb)
        }

        //软件冠名
        if (findViewById<SwitchCompat>(R.id.mSwitchSoftNamed).isChecked) {
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 20
            qb.productName = "软件冠名"
            quoteBusinessList.add(qb)
        }

        //大学课程
        if (findViewById<SwitchCompat>(R.id.mSwitchDalvedorUniversityCourse).isChecked) {
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 8
            qb.productName = "星河大学课程"
            quoteBusinessList.add(qb)
        }

        //定制开发
        if (findViewById<SwitchCompat>(R.id.mSwitchCustomDevelopment).isChecked) {
            val qb = QuoteBusiness()
            qb.dalvedorProductID = 11
            qb.productName = "定制开发"
            quoteBusinessList.add(qb)
        }

        //其他
        for (options in otherBusinessList) {
            // Only the first option with isSelect set is added, because of the break.
            if (options.isSelect) {
                val qb = QuoteBusiness()
                qb.dalvedorProductID = options.values as Int
                qb.productName = options.title
                quoteBusinessList.add(qb)
                break
            }
        }

        // With nothing selected, the page stays open after the toast and no result is set.
        if (quoteBusinessList.isEmpty()) {
            showToast("至少选择一项业务")
            return
        }
        val intent = Intent()
        intent.putExtra(
            EXTRA_QUOTE_BUSINESS_LIST,
            quoteBusinessList as Serializable
        )
        // The caller receives the list under EXTRA_QUOTE_BUSINESS_LIST, the same key used for
        // input.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val EXTRA_QUOTE_BUSINESS_LIST = "extraQuoteBusinessList"

        /**
         * 创建打开报价业务页面的 Intent，可带入已有的业务列表
         * **/
        fun createIntent(
            context: Context,
            quoteBusinessList: MutableList<QuoteBusiness>?
        ): Intent {
            val intent = Intent(context, QuoteBusinessTaskActivity::class.java)
            // With a null list no extra is added, so the screen opens with its layout defaults.
            if (null != quoteBusinessList) {
                intent.putExtra(EXTRA_QUOTE_BUSINESS_LIST, quoteBusinessList as Serializable)
            }

            return intent
        }
    }
}
