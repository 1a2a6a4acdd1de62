/*
 * Lets the user pick one note category from a server-fetched list, with a local keyword filter,
 * and hands the choice back to the caller as an activity result. initData reads the preselected ID
 * from the intent and calls requestCategories, which stores the full list, shows it and marks the
 * preselected item. Typing in the search view filters that stored list into a reused list once
 * input pauses, then replaces the adapter contents. Selection lives in the isSelect flag on each
 * shared NoteCategory object, so it carries across filtered and unfiltered views until
 * submitSelection reads it.
 */
package com.dalvedor.android.biz.today.note.add.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.api.NoteApiService
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableSource
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class NoteCategorySelectorActivity : BizActivity() {
    companion object {

        /**
         * The result under this key is an ArrayList holding exactly one NoteCategory, because
         * submitSelection stops at the first selected item.
         */
        const val EXTRA_NOTE_CATEGORY = "extraNoteCategory"

        private const val EXTRA_CATEGORY_SELECTED_ID = "extraCategorySelectedID"

        /**
         * The ID is later matched against dalvedorNoteCategoryID, and 0 is also what initData uses
         * when the extra is missing.
         */
        fun createIntent(context: Context, categorySelectedID: Int): Intent {
            val intent = Intent(context, NoteCategorySelectorActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY_SELECTED_ID, categorySelectedID)
            return intent
        }
    }

    private lateinit var categoryAdapter: NoteCategorySelectorAdapter
    /**
     * Null until the first successful request; while null, filtering yields an empty list.
     */
    private var categoryAllList: List<NoteCategory>? = null
    /**
     * The same instance is refilled by every filter pass and handed to the adapter, so each search
     * rewrites the list object it returns.
     */
    private var searchList: MutableList<NoteCategory>? = null

    private var categorySelectedID = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_note_add_category_selector

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val rvCategory = findViewById<RecyclerView>(R.id.mRvCategory)
        rvCategory.layoutManager = LinearLayoutManager(mContext)
        categoryAdapter = NoteCategorySelectorAdapter()
        rvCategory.adapter = categoryAdapter

        // Stays in the loading state until requestCategories shows data, an empty state or an
        // error.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        categoryAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            categoryAllList?.forEach { it.isSelect = false }
            for ((i, category) in categoryAdapter.data.withIndex()) {
                if (i == position) {
                    // adapter.data may be the filtered list, but its items are the same objects as
                    // in categoryAllList, so the ID and flag stay consistent with the full list.
                    categorySelectedID = category.dalvedorNoteCategoryID
                }
                category.isSelect = i == position
            }

            categoryAdapter.notifyDataSetChanged()
        })

        registerSearchKeywordListener()
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            submitSelection()
        }
        // The empty state doubles as a retry button that repeats the request.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            requestCategories()
        }
    }

    override fun initData() {
        categorySelectedID = intent.getIntExtra(EXTRA_CATEGORY_SELECTED_ID, 0)
        requestCategories()
    }

    private fun registerSearchKeywordListener() {
        // Filtering waits until input pauses for 700 ms, and skip(1) discards the initial value
        // emitted on subscription.
        findViewById<SearchView>(R.id.mSearchView).textChanges()
                .skip(1)
                .debounce(700L, TimeUnit.MILLISECONDS)
                .flatMap { filterCategories(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RespHandler<List<NoteCategory>>() {
                    override fun onSuccess(data: List<NoteCategory>) {
                        // An empty keyword matches every name because contains("") is true, so an
                        // empty result with an empty box means the full list itself is empty or
                        // not yet loaded.
                        if (data.isNotEmpty()) {
                            categoryAdapter.setList(data)
                        } else {
                            val searchKey = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
                            if (TextUtils.isEmpty(searchKey)) {
                                categoryAdapter.setList(categoryAllList)
                            } else {
                                categoryAdapter.data.clear()
                                showToast("暂无搜索结果")
                            }
                        }
                        categoryAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Runs on the thread debounce emits on, before observeOn moves the result to the main thread.
     * Matching is a case-sensitive substring test on the trimmed text, e.g. " ab " matches "cab"
     * but not "AB".
     */
    private fun filterCategories(charSequence: CharSequence): ObservableSource<List<NoteCategory>> {
        val keyword = charSequence.toString().trim()
        if (searchList == null) {
            searchList = ArrayList()
        } else {
            searchList!!.clear()
        }
        if (categoryAllList != null) {
            for (category in this.categoryAllList!!) {
                if (category.dalvedorNoteCategoryName.contains(keyword)) {
                    searchList!!.add(category)
                }
            }
        }

        // Returns the shared searchList itself, not a copy.
        return Observable.just<List<NoteCategory>>(searchList)
    }

    private fun requestCategories() {
        NoteApiService.getInstance(mContext).getNoteCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<NoteCategory>>() {
                    override fun onSuccess(data: List<NoteCategory>) {
                        this@NoteCategorySelectorActivity.categoryAllList = data
                        categoryAdapter.setList(categoryAllList)
                        // Must follow setList so the flag lands on the items the adapter now
                        // holds; only the first item with the matching ID is marked.
                        markSelectedCategory()

                        // An empty response shows the empty state, whose click listener retries;
                        // the confirm menu only gets its text once data exists.
                        if (categoryAdapter.data.isEmpty()) {
                            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                        } else {
                            findViewById<TitleBar>(R.id.mTitleBar).setMenuText("确定")
                            findViewById<LoadingView>(R.id.mLoadingView).hide()
                        }
                    }

                    // Failure shows the error state and the exception message.
                    override fun onFailure(e: ApiException) {
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                        showToast(e.message)
                    }
                })
    }

    /**
     * Sets the flag without clearing others, relying on each request supplying fresh objects.
     */
    private fun markSelectedCategory() {
        for (category in categoryAdapter.data) {
            if (category.dalvedorNoteCategoryID == categorySelectedID) {
                category.isSelect = true
                break
            }
        }
        categoryAdapter.notifyDataSetChanged()
    }

    private fun submitSelection() {

        var categorySelected = ArrayList<NoteCategory>()

        // Only the visible adapter data is scanned, so a selected category hidden by the current
        // filter is not found.
        for (category in categoryAdapter.data) {
            if (category.isSelect) {
                categorySelected.add(category)
                break
            }
        }
        if (categorySelected.isEmpty()) {
            showToast("请选择类别")
            return
        }

        val intent = Intent()
        // The cast picks the Serializable overload of putExtra; callers read the extra back as a
        // list.
        intent.putExtra(EXTRA_NOTE_CATEGORY, categorySelected as Serializable)

        setResult(RESULT_OK, intent)
        finish()
    }

}
