/*
 * Shows a fixed list of member-count bands in a dialog and reports the Int of the tapped band to a
 * caller-supplied listener. The init block builds the view, wires the events and then fills the
 * list, in that order. Type 1 uses the VIP level list and its title. Any other type value uses the
 * priced list and its title. A tap invokes the listener with the row's Int and then dismisses the
 * dialog.
 */
package com.dalvedor.android.biz.office.order.v2.goods.member.level

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 会员等级人数选择弹窗
 *
 * 支持两种类型：
 * - type = 1: 会员等级人数
 * - 其他: 开通人数及标价
 */
class MemberLevelNumberDialog(
    context: Context,
    type: Int = 1
) : BaseGoodsDialog(context) {

    /**
     * Read during init. It must stay declared above the init block, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    private var dialogType: Int = type

    /**
     * Assigned in initView. bindEvents and loadLevelData touch it, so they must run after initView
     * or the lateinit access throws.
     */
    private lateinit var memberLevelNumberAdapter: MemberLevelNumberAdapter
    /**
     * Stays null until setOnLevelSelectedListener is called. A tap made before that only dismisses
     * the dialog.
     */
    private var levelSelectedListener: ((Int) -> Unit)? = null

    init {
        // Order matters here: the adapter must exist before listeners and data are attached to it.
        initView()
        bindEvents()
        loadLevelData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_order_member_level_number, null))
        findViewById<RecyclerView>(R.id.mRvMemberLevelNumber).apply {
            layoutManager = LinearLayoutManager(context)
            memberLevelNumberAdapter = MemberLevelNumberAdapter()
            adapter = memberLevelNumberAdapter
        }

        // 根据类型设置标题
        if (dialogType == 1) {
            findViewById<AppCompatTextView>(R.id.mTvTitle).text = "会员等级人数"
        } else {
            findViewById<AppCompatTextView>(R.id.mTvTitle).text = "开通人数及标价"
        }
    }

    /**
     * 绑定事件
     */
    private fun bindEvents() {
        findViewById<AppCompatImageButton>(R.id.mIbBack).setOnClickListener {
            dismiss()
        }

        // 选中条目后回调其数值并关闭弹窗
        memberLevelNumberAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val selectedItem = memberLevelNumberAdapter.getItem(position)
            // The cast holds for the rows built in buildLevelOptions, since each one passes an Int
            // literal; for example, tapping VIP3 delivers 10.
            val value = selectedItem.values as Int
            levelSelectedListener?.invoke(value)
            dismiss()
        })
    }

    /**
     * 加载等级数据
     */
    private fun loadLevelData() {
        // The list is built once at construction, so dialogType cannot change the rows afterwards.
        val levelList = buildLevelOptions()
        memberLevelNumberAdapter.setList(levelList)
    }

    /**
     * 构建等级选项列表
     */
    private fun buildLevelOptions(): List<Options> {
        val optionsList = mutableListOf<Options>()

        // Each entry's Int is the upper bound of its band, so VIP3 covers 7 to 10 and holds 10. In
        // the type-1 list the third argument is the range label; in the other list it is the price
        // text.
        if (dialogType == 1) {
            // 会员等级人数
            optionsList.add(Options("VIP1", 3, "1 ≤ X ≤ 3", false))
            optionsList.add(Options("VIP2", 6, "4 ≤ X ≤6", false))
            optionsList.add(Options("VIP3", 10, "7 ≤ X ≤ 10", false))
            optionsList.add(Options("VIP4", 15, "11 ≤ X ≤ 15", false))
            optionsList.add(Options("VIP5", 21, "16 ≤ X ≤ 21", false))
            optionsList.add(Options("VIP6", 30, "22 ≤ X ≤ 30", false))
            optionsList.add(Options("VIP7", 40, "31 ≤ X ≤ 40", false))
            optionsList.add(Options("VIP8", 60, "41 ≤ X ≤ 60", false))
            optionsList.add(Options("VIP9", 90, "61 ≤ X ≤ 90", false))
            optionsList.add(Options("VIP10", 140, "91 ≤ X ≤ 140", false))
            optionsList.add(Options("VIP11", 200, "141 ≤ X ≤ 200", false))
            optionsList.add(Options("VIP12", 300, "201 ≤ X ≤ 300", false))
            optionsList.add(Options("VIP13", 450, "301 ≤ X ≤ 450", false))
            optionsList.add(Options("VIP14", 600, "451 ≤ X ≤ 600", false))
            optionsList.add(Options("VIP15", 900, "601 ≤ X ≤ 900", false))
            optionsList.add(Options("VIP16", 1200, "901 ≤ X ≤ 1200", false))
            // The open-ended band above 1200 holds 1201, one past the previous bound, so it stays
            // distinct from VIP16.
            optionsList.add(Options("VIP17", 1201, "> 1200", false))
        } else {
            // 开通人数及标价
            optionsList.add(Options("1 ≤ X ≤ 10", 10, "1299", false))
            optionsList.add(Options("11 ≤ X ≤ 21", 21, "1899", false))
            optionsList.add(Options("22 ≤ X ≤ 40", 40, "2499", false))
            optionsList.add(Options("41 ≤ X ≤ 60", 60, "3599", false))
            optionsList.add(Options("61 ≤ X ≤ 90", 90, "5000", false))
            optionsList.add(Options("91 ≤ X ≤ 140", 140, "7500", false))
            optionsList.add(Options("141 ≤ X ≤ 200", 200, "10000", false))
            optionsList.add(Options("201 ≤ X ≤ 300", 300, "14000", false))
            optionsList.add(Options("301 ≤ X ≤ 450", 450, "18000", false))
            optionsList.add(Options("451 ≤ X ≤ 600", 600, "22000", false))
            optionsList.add(Options("601 ≤ X ≤ 900", 900, "33000", false))
            optionsList.add(Options("901 ≤ X ≤ 1200", 1200, "50000", false))
            // This band mirrors the final VIP row with 1201, but its price text is a negotiation
            // note instead of a number.
            optionsList.add(Options(">1200", 1201, "面议，参照30～50/个账号/年为报价", false))
        }

        return optionsList
    }

    /**
     * 设置等级选择监听
     */
    fun setOnLevelSelectedListener(listener: (Int) -> Unit) {
        // Replaces any earlier listener. It can be called after construction, since the listener
        // is only read when a row is tapped.
        this.levelSelectedListener = listener
    }

}
