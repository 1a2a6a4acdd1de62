/*
 * Lists every district in the local team-district table. The tapped district is reported by
 * posting a TeamDistrictEvent on EventBus before the screen closes, so the caller gets it through
 * a subscriber rather than an activity result. createIntent passes the current district's key, and
 * the row with that key is drawn as selected.
 */
package com.dalvedor.android.biz.today.storevisit.teamdistrict

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.model.TeamDistrict
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.TitleBar

/** 选择区县：本团队城市的区县（本机表），选中后交回到访界面。 */
class TeamDistrictActivity : BizActivity() {

    private val districtAdapter = object : BaseQuickAdapter<TeamDistrict, BaseViewHolder>(R.layout.biz_today_item_store_visit_tag) {
        override fun convert(holder: BaseViewHolder, item: TeamDistrict) {
            holder.setText(R.id.mTvTag, item.district)
            // selectedPkDistrict is read at bind time, not when the adapter is built, so declaring
            // it after the adapter works.
            holder.getView<View>(R.id.mTvTag).isSelected = item.pkDistrict == selectedPkDistrict
        }
    }
    private var selectedPkDistrict = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_team_district

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvDistrict).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = districtAdapter
        }
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnBackClickListener { finish() }
        districtAdapter.setOnItemClickListener { _, _, position ->
            EventBusUtils.post(TeamDistrictEvent(districtAdapter.getItem(position)))
            finish()
        }
    }

    override fun initData() {
        // A missing extra becomes an empty string; the key is set before setList, so the first
        // bind already draws the chosen row as selected.
        selectedPkDistrict = intent.getStringExtra(EXTRA_PK_DISTRICT) ?: ""
        // loadAll returns every row, with no filter or ordering applied here.
        districtAdapter.setList(DaoManager.getInstance().daoSession.teamDistrictDao.loadAll())
    }

    companion object {
        private const val EXTRA_PK_DISTRICT = "extraPKDistrict"

        fun createIntent(context: Context, pkDistrict: String): Intent =
            Intent(context, TeamDistrictActivity::class.java).putExtra(EXTRA_PK_DISTRICT, pkDistrict)
    }
}
