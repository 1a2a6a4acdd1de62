/*
 * Shows a dialog listing the given options, and a tap reports the chosen row's title and values
 * (cast to Int) to the registered callback, then closes the dialog. The init block must call
 * initView before initEvent, because the click handler and the data fill both use the adapter that
 * initView creates. The tapped row becomes the only selected row, so the flags stay consistent if
 * the same list is shown again. If no callback is registered, a tap still updates the selection
 * and dismisses.
 */
package com.dalvedor.android.biz.office.order.v2.goods.vr3d.meal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_office_dialog_order_contract_combo_select.*

class Vr3dPackageSelectDialog(context: Context, list: MutableList<Options>) : BaseGoodsDialog(context) {
    // Assigned in initView; touching it before that throws, so initView must stay first in init.
    private lateinit var mAdVr3dPackageSelect: Vr3dPackageSelectAdapter

    // Stays null until setOnPackageSelectListener is called; a null value makes the tap skip the
    // report.
    private var listener: ((String, Int) -> Unit)? = null

    init {
        initView()
        initEvent()
        // The options arrive through the constructor rather than from a request, so the loading
        // state is hidden straight away.
        mLoadingView.hide()
        mAdVr3dPackageSelect.setNewInstance(list)
    }

    private fun initView() {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_order_contract_combo_select, null)
        setContentView(contentView)

        mRvContractCombo.layoutManager = LinearLayoutManager(mRvContractCombo.context)
        mAdVr3dPackageSelect = Vr3dPackageSelectAdapter()
        mRvContractCombo.adapter = mAdVr3dPackageSelect

        mTvTitle.text = "选择套餐"
    }

    private fun initEvent() {
        mIbBack.setOnClickListener {
            dismiss()
        }

        mAdVr3dPackageSelect.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val bean = mAdVr3dPackageSelect.data[position]
            // The callback fires before the selection flags change and before dismiss.
            listener?.invoke(bean.title, bean.values as Int)
            // Clearing every flag and then setting the tapped one keeps exactly one row selected.
            for (item in mAdVr3dPackageSelect.data) {
                item.isSelect = false
            }
            bean.isSelect = true
            mAdVr3dPackageSelect.notifyDataSetChanged()

            dismiss()
        })
    }

    fun setOnPackageSelectListener(listener: (String, Int) -> Unit) {
        this.listener = listener
    }
}
