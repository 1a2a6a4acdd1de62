/*
 * Shows a full-width drop-down that lets the user pick one or more teams, with an "all teams"
 * entry, from a three-column grid. Team rows are read from the local organization table on an IO
 * thread and delivered on the main thread. The parent groups queried depend on businessType. Taps
 * only edit a working selection that the adapter shares. Confirm copies that selection into a
 * committed copy and notifies the listener, and each showAsDropDown restores the committed copy,
 * so taps made before a cancel or outside dismiss are dropped.
 */
package com.dalvedor.android.biz.today.rank.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.organization.OrganizationConfig
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao
import com.dalvedor.android.biz.model.DalvedorOrganization
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.popup.BasePopupWindow
import com.dalvedor.android.biz.widget.select.model.Options
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

/**
 * 描述：团队选择
 */
class TeamFilterPop(var context: Context, private val businessType: Int) : BasePopupWindow() {
    private val mView: View =
            LayoutInflater.from(context).inflate(R.layout.biz_today_pop_visit_team_filter, null)
    private lateinit var mAdVisitTeamFilter: VisitTeamFilterAdapter
    /**
     * Working selection keyed by organization ID, with the adapter holding this same map instance.
     * It holds either {ALL_TEAM_ID} alone or specific teams, never both.
     */
    private val selectedMap: HashMap<Int, String> = HashMap()
    /**
     * Last confirmed selection. It is written only by reset and confirm, and read back in
     * showAsDropDown.
     */
    private val selectedResultMap: HashMap<Int, String> = HashMap()

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT

        val drawable = ColorDrawable()
        setBackgroundDrawable(drawable)

        contentView = mView
        // initView must run before initData, because the data callback uses the lateinit adapter
        // it creates.
        initView()
        initData()
    }

    private fun initView() {
        mView.findViewById<RecyclerView>(R.id.mRvTeam).layoutManager = GridLayoutManager(context, 3)
        mAdVisitTeamFilter = VisitTeamFilterAdapter()
        mView.findViewById<RecyclerView>(R.id.mRvTeam).adapter = mAdVisitTeamFilter

        mView.findViewById<View>(R.id.mViewEmpty).setOnClickListener {
            dismiss()
        }

        mAdVisitTeamFilter.setOnItemClickListener { _, _, position ->
            val options = mAdVisitTeamFilter.getItem(position)
            val selected = options.values as Int
            // Choosing "all" replaces every other choice. For example, {3, 7} becomes {0}.
            if (selected == ALL_TEAM_ID) {
                selectedMap.clear()
                selectedMap[ALL_TEAM_ID] = ALL_TEAM_NAME
                mAdVisitTeamFilter.setSelectedTeamMap(selectedMap)
            } else {
                // Choosing a specific team drops "all" and toggles that team. For example, {0}
                // then tapping 12 gives {12}, and tapping 12 again gives {}.
                if (selectedMap.containsKey(ALL_TEAM_ID)) {
                    selectedMap.remove(ALL_TEAM_ID)
                }
                if (selectedMap.containsKey(selected)) {
                    selectedMap.remove(selected)
                } else {
                    selectedMap[selected] = options.title
                }
                mAdVisitTeamFilter.setSelectedTeamMap(selectedMap)
            }
        }

        mView.findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
        mView.findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {

            // The working map can be empty after toggling every team off. Confirm then only shows
            // a toast and the popup stays open.
            if (selectedMap.size == 0) {
                ToastUtils.show("请选择团队")

            } else {
                selectedResultMap.clear()
                selectedResultMap.putAll(selectedMap)
                // The listener receives the working map instance, not selectedResultMap.
                listener?.onSelected(this@TeamFilterPop.selectedMap)
                dismiss()
            }

        }
    }

    private fun initData() {
        // The query result is emitted once and then completed. The subscription ends when the host
        // activity is destroyed, and context must be a BaseActivity or the cast throws.
        Observable.create(ObservableOnSubscribe<List<Options>> {
            it.onNext(getTeamData())
            it.onComplete()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<Options>>() {
                    override fun onSuccess(data: List<Options>) {
                        mAdVisitTeamFilter.setList(data)
                        // After loading, the popup starts with "all teams" both selected and
                        // committed.
                        reset()
                    }
                })
    }

    /**
     * 重置
     */
    fun reset() {
        // Sets both the working and committed selections to {ALL_TEAM_ID} and refreshes the grid.
        selectedMap.clear()
        selectedMap[ALL_TEAM_ID] = ALL_TEAM_NAME

        mAdVisitTeamFilter.setSelectedTeamMap(selectedMap)

        selectedResultMap.clear()
        selectedResultMap.putAll(selectedMap)
    }

    private var listener: OnTeamSelectedListener? = null

    fun setOnTeamSelectedListener(listener: OnTeamSelectedListener) {
        this.listener = listener
    }

    /**
     * A businessType of 0 loads the call teams, and any other value loads the visit teams.
     */
    private fun getTeamData(): List<Options> = if (businessType == 0) {
        getCallTeamData()
    } else {
        getVisitTeamData()
    }

    private fun getVisitTeamData(): List<Options> {
        // Keeps rows whose parent is one of the two configured organizations, with Status 1 and
        // IsDeleted 0.
        val list = DaoManager.getInstance().daoSession
                .dalvedorOrganizationDao.queryBuilder()
                .where(DalvedorOrganizationDao.Properties.ParentID.`in`(
                        OrganizationConfig.getMrOrganization(),
                        OrganizationConfig.getGridOrganization()))
                .where(DalvedorOrganizationDao.Properties.Status.eq(1),
                        DalvedorOrganizationDao.Properties.IsDeleted.eq(0)).list()
        val data = ArrayList<Options>()
        for (item in list) {
            // The organization ID is narrowed to Int to serve as the map key and item value.
            val options = Options(item.name, item.organizationID.toInt())
            data.add(options)
        }
        // The "all teams" option is always placed first, ahead of the queried rows.
        data.add(0, Options(ALL_TEAM_NAME, ALL_TEAM_ID, true))
        return data
    }

    private fun getCallTeamData(): List<Options> {
        // Same filter as the visit query, but over four parent organizations.
        val list = DaoManager.getInstance().daoSession
                .dalvedorOrganizationDao.queryBuilder()
                .where(DalvedorOrganizationDao.Properties.ParentID.`in`(
                        OrganizationConfig.getGeneralSalesOrganization(),
                        OrganizationConfig.getINSOrganization(),
                        OrganizationConfig.getMrOrganization(),
                        OrganizationConfig.getOmsOrganization()))
                .where(DalvedorOrganizationDao.Properties.Status.eq(1),
                        DalvedorOrganizationDao.Properties.IsDeleted.eq(0)).list()
        val data = ArrayList<Options>()
        for (item in list) {
            val options = Options(item.name, item.organizationID.toInt())
            data.add(options)
        }
        data.add(0, Options(ALL_TEAM_NAME, ALL_TEAM_ID, true))
        return data
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        // The committed map is empty only before the first reset, which runs after data loads.
        // Until then, the working selection is left as is.
        if (selectedResultMap.size != 0) {
            selectedMap.clear()
            selectedMap.putAll(selectedResultMap)

            mAdVisitTeamFilter.setSelectedTeamMap(selectedMap)
        }
    }

    interface OnTeamSelectedListener {
        fun onSelected(selectedMap: HashMap<Int, String>)
    }

    companion object {
        /**
         * Key that stands for "all teams" in both selection maps and in the first grid item.
         */
        const val ALL_TEAM_ID: Int = 0
        const val ALL_TEAM_NAME: String = "全部团队"
    }

    class VisitTeamFilterAdapter
    : BaseQuickAdapter<Options, BaseViewHolder>(R.layout.biz_today_item_visit_team_filter) {

        // Stays null until the first setSelectedTeamMap call. While it is null, convert leaves
        // each row's selected state untouched.
        private var selectedMap: HashMap<Int, String>? = null

        override fun convert(helper: BaseViewHolder, item: Options) {
            helper.setText(R.id.tv_team_name, item.title)
            selectedMap?.let {
                // The row's selected state follows whether its ID is a key in the shared map.
                helper.itemView.isSelected = it.containsKey(item.values as Int)
            }
        }

        // Keeps the map by reference, so later changes to it show up on the next rebind. It then
        // redraws every row.
        fun setSelectedTeamMap(selectedMap: HashMap<Int, String>) {
            this.selectedMap = selectedMap
            notifyDataSetChanged()
        }
    }
}
