/*
 * Drives the keyword search screen for either requirements or bugs. It shows a search-history list
 * and a result fragment in two regions, and only one of them is visible at a time. At construction
 * it picks the fragment from the keyword type and swaps it into the content container. It then
 * wires the search box, clear button and history taps. The presenter supplies history through
 * setSearchHistoryData and can trigger searches through searchKeywordRecords, which forwards the
 * keyword to whichever fragment was created.
 */
package com.dalvedor.android.biz.office.requirementbug.search.view

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.model.SearchHistoryKeyword
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.requirementbug.bug.list.MyBugFragment
import com.dalvedor.android.biz.office.requirementbug.requirement.list.MyRequirementFragment
import com.dalvedor.android.biz.office.requirementbug.search.adapter.SearchHistoryKeywordAdapter
import com.dalvedor.android.biz.office.requirementbug.search.presenter.IRequirementBugSearchEventListener
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar

class RequirementBugSearchViewImpl(private val mActivity: BaseMvpActivity, keywordType: Int) :
    DalvedorMvpView<IRequirementBugSearchEventListener>(mActivity), IRequirementBugSearchView {

    /**
     * Assigned in init and only ever a MyRequirementFragment or a MyBugFragment, which is what the
     * casts in searchKeywordRecords rely on.
     */
    private lateinit var mSearchFragment: BizFragment
    private lateinit var mAdSearchHistoryKeyword: SearchHistoryKeywordAdapter

    init {
        mActivity.findViewById<RecyclerView>(R.id.mRvSearchHistory).run {
            layoutManager = LinearLayoutManager(mActivity)
            mAdSearchHistoryKeyword = SearchHistoryKeywordAdapter()
            adapter = mAdSearchHistoryKeyword
        }
        // keyword type 17 searches requirements, anything else searches bugs
        mSearchFragment = when (keywordType) {
            17 -> {
                MyRequirementFragment.newInstance(true)
            }
            else -> {
                MyBugFragment.newInstance(true)
            }
        }
        mActivity.supportFragmentManager.beginTransaction().apply {
            // Removes any fragment already sitting in the container in the same transaction, so
            // the new search fragment is the only one there.
            mActivity.supportFragmentManager.fragments.filter { it.id == R.id.mFlContentContainer }.forEach { remove(it) }
            add(R.id.mFlContentContainer, mSearchFragment as Fragment)
            commit()
        }

        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            mActivity.finish()
        }

        mActivity.findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { v, actionId, event -> handleEditorAction(v, actionId, event) }

        mActivity.findViewById<ImageView>(R.id.mIvClear).setOnClickListener { v -> handleClearClick(v) }

        mAdSearchHistoryKeyword.setOnItemClickListener { adapter, view, position -> handleHistoryItemClick(adapter, view, position) }

        // 延迟显示键盘
        HandlerUtils.getMainHandler().postDelayed({ showKeyboard() }, 200)
    }

    /**
     * Returns true for every editor action, so the search box consumes them all. Only the search
     * action with a non-blank trimmed keyword starts a search.
     */
    private fun handleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val keyword = mActivity.findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
            if (!TextUtils.isEmpty(keyword)) {
                searchKeywordRecords(keyword)
            }
        }
        return true
    }

    private fun handleClearClick(v: View) {
        // History clearing is left to the presenter, which owns the stored keywords.
        presenter.clearSearchHistory()
    }

    /**
     * Only fills the search box with the tapped keyword; the search itself starts when the user
     * presses the search action.
     */
    private fun handleHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val searchHistoryKeyword = mAdSearchHistoryKeyword.getItem(position)
        mActivity.findViewById<SearchView>(R.id.mSearchView).setText(searchHistoryKeyword.keyword)
        // Places the cursor after the inserted keyword so typing continues at its end.
        mActivity.findViewById<SearchView>(R.id.mSearchView).setSelection(searchHistoryKeyword.keyword.length)
    }

    private fun showKeyboard() {
        KeyboardUtils.showKeyboard(mActivity, mActivity.findViewById<SearchView>(R.id.mSearchView))
    }

    override fun setSearchHistoryData(data: List<SearchHistoryKeyword>) {
        mAdSearchHistoryKeyword.setList(data)
        // Receiving history data always switches the screen back to the history list and hides the
        // results.
        setDisplayStatus(true)
    }

    override fun getSearchView(): SearchView {
        return mActivity.findViewById(R.id.mSearchView)
    }

    /**
     * Keeps the history panel and the result container mutually exclusive: true shows history,
     * false shows results.
     */
    override fun setDisplayStatus(isDisplayHistory: Boolean) {
        mActivity.findViewById<RelativeLayout>(R.id.mRlSearchHistory).visibility = if (isDisplayHistory) View.VISIBLE else View.GONE
        mActivity.findViewById<FrameLayout>(R.id.mFlContentContainer).visibility = if (isDisplayHistory) View.GONE else View.VISIBLE
    }

    /**
     * Requirement fragments are called through search, while bug fragments are called through
     * refresh with the keyword. This method does not change which panel is visible.
     */
    override fun searchKeywordRecords(keyword: String) {
        if (mSearchFragment is MyRequirementFragment) {
            (mSearchFragment as MyRequirementFragment).search(keyword)
        } else {
            (mSearchFragment as MyBugFragment).refresh(keyword)
        }
    }
}
